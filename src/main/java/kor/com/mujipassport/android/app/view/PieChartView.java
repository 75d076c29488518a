/*
 * OpenGL ES renderer that draws a ring gauge from three layers each frame: a background ring, a
 * foreground arc in proportion to a value, and a central disc that hollows out the ring.
 * onSurfaceChanged must run before the first onDrawFrame, since it builds the slice vertices
 * through setLong. Drawing first animates the background ring with an accelerating fill that
 * bounces at full. Once that settles, the arc eases toward the value from setValue. resetView
 * restarts both animations, and the colours and tutorial flag decide how the backdrop and the disc
 * look.
 */
package kor.com.mujipassport.android.app.view;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * <h4>PieChartView</h4>
 * 
 * draw only one progressbar
 * 
 */
public class PieChartView implements GLSurfaceView.Renderer {

    /**
     * Number of triangular slices per circle. Fill amounts in onDrawFrame and drawChart are
     * counted in slices, so DIV means a full ring.
     */
    private static final int DIV = 1000;

    private float mVertices[];

    private float mHoleVertices[];

    private float mMiniHoleRadius;

    private float mMaxHoleMargin;

    private float maxValue = 0f;

    private float nowPieSpeed = 0f;

    private float pieSpeed = 0f;

    private float dataValue = 0f;

    private float nowValue = 0f;

    private float mMinValue = 0f;

    private float backPieValue = 0f;

    private float backPieSpeed = 0f;

    /**
     * False while the background ring is still bouncing; true once it has settled and the
     * foreground arc animates.
     */
    private boolean isBackDraw = false;

    private float mNullHoleColor[] = {
            0f, 0f, 0f, 0f
    };

    private float mHoleColor[] = {
            1f, 1f, 1f, 1f
    };

    private float pieBackColor[] = {
            1f, 1f, 1f, 1f
    };

    private float pieColor[] = {
            1f, 0f, 0f, 1f
    };

    public float getmMinValue() {
        return mMinValue;
    }

    private boolean mOnTutorial = false;

    public void setOnTutorial(boolean on) {
        this.mOnTutorial = on;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Tutorial mode gets an opaque white backdrop; otherwise the surface is cleared to fully
        // transparent black.
        if (mOnTutorial) {
            gl.glClearColor(1f, 1f, 1f, 1f);
        } else {
            gl.glClearColor(0f, 0f, 0f, 0f);
        }
    }

    public void onSurfaceChanged(GL10 gl, int w, int h) {
        setLong(w, h);
        gl.glViewport(0, 0, w, h); // OpenGLのエリアの設定
        gl.glLoadIdentity(); // モデルビュー変換行列の初期化
        GLU.gluOrtho2D(gl,
                0f, w, 0f, h); // ２次元描画の設定
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY); // 頂点を有効化
    }

    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // Phase one: backPieValue grows by backPieSpeed, which gains 2 per frame. From zero, the
        // fill after k frames is k(k-1), so it first passes DIV at frame 33 with a speed of 64.
        // The fill is clamped to DIV, and the speed is reversed to -(64-10) = -54, then limited to
        // -30, so the ring bounces back. Each overshoot at a speed above 10 bounces again more
        // slowly; an overshoot at a speed of 10 or less ends the phase.
        if (!isBackDraw) {
            backPieValue = backPieValue + backPieSpeed;
            if (DIV < backPieValue) {
                backPieValue = (float) DIV;
                if ((float) (DIV / 100) < backPieSpeed) {
                    backPieSpeed = -(backPieSpeed - (float) (DIV / 100));
                    if (backPieSpeed < -(float) (DIV / 33)) {
                        backPieSpeed = -(float) (DIV / 33);
                    }
                } else if (0 < backPieSpeed) {
                    isBackDraw = true;
                }
            } else if (backPieValue < 0) {
                // A bounce that drops below zero restarts the fill from rest.
                backPieValue = backPieSpeed = 0f;
            }
            backPieSpeed += 2;
        } else {
            // Phase two: the background stays full while nowValue moves toward dataValue. The
            // speed grows by nowPieSpeed per frame up to the halfway point and shrinks after it,
            // but only while it exceeds twice nowPieSpeed. A step that would reach or pass the
            // target snaps straight to it, and so does any target below nowValue.
            if (nowValue != dataValue) {
                backPieValue = (float) DIV;
                if (nowValue + pieSpeed < dataValue) {
                    nowValue += pieSpeed;
                    if (nowValue <= dataValue / 2) {
                        pieSpeed += nowPieSpeed;
                    } else {
                        if (2 * nowPieSpeed < pieSpeed) {
                            pieSpeed -= nowPieSpeed;
                        }
                    }
                } else {
                    nowValue = dataValue;
                }
            } else {
                backPieValue = (float) DIV;
                nowValue = dataValue;
            }
        }

        drawChart(gl, backPieValue, pieBackColor);
        // The foreground slice count is nowValue's share of maxValue: 200 of 400 gives 500 slices,
        // which is half the ring drawn clockwise from the top. A zero maxValue with a zero
        // nowValue yields NaN, which passes drawChart's clamps and draws nothing.
        drawChart(gl, (nowValue / maxValue) * (float) DIV, pieColor);
        // The disc is drawn last so that it covers the centre of both layers, leaving a ring.
        drawHole(gl);
    }

    /**
     * The radius is half the shorter side less 10 pixels, and the hole is two thirds of that. A
     * 400x600 surface gives centre (200, 300), radius 190 and a hole radius of about 126.7. Each
     * array holds DIV triangles of 3 vertices with 2 floats each, which is 6000 floats.
     */
    public void setLong(float w, float h) {
        float r1;
        float cW = w / 2;
        float cH = h / 2;
        if (w < h) {
            r1 = cW - 10;
        } else {
            r1 = cH - 10;
        }
        mVertices = new float[DIV * 12 / 2];
        setupVertices(mVertices, cW, cH, r1);
        mHoleVertices = new float[DIV * 12 / 2];
        setupVertices(mHoleVertices, cW, cH, (r1 * 2) / 3);
    }

    public void setMiniHoleRadius(float min) {
        mMiniHoleRadius = min;
    }

    public void setMaxHoleMargin(float max) {
        mMaxHoleMargin = max;
    }

    public void setMaxValue(float max) {
        maxValue = max;
    }

    public void setDataValue(float data) {
        dataValue = data;
    }

    /**
     * Shifts the range so that min maps to zero, while the arc's step size scales with the
     * unshifted max. For example, max 500, data 300 and min 100 give maxValue 400, dataValue 200
     * and nowPieSpeed 500*2/1000+0.5 = 1.5.
     */
    public void setValue(float max, float data, float min) {
        maxValue = max - min;
        dataValue = data - min;
        mMinValue = min;
        nowPieSpeed = max * 2 / (float) DIV + 0.5f;
    }

    public float getNowValue() {
        return nowValue;
    }

    /**
     * Adds the min offset back for display: with min 100, an animated nowValue of 50 shows as 150.
     */
    public float getDistpayValue() {
        return ((float) nowValue + (float) mMinValue);
    }

    public void setHoleColor(
            float r,
            float g,
            float b,
            float a) {
        mHoleColor[0] = r;
        mHoleColor[1] = g;
        mHoleColor[2] = b;
        mHoleColor[3] = a;
    }

    public void setPieBackColor(
            float r,
            float g,
            float b,
            float a) {
        pieBackColor[0] = r;
        pieBackColor[1] = g;
        pieBackColor[2] = b;
        pieBackColor[3] = a;
    }

    public void setPieColor(
            float r,
            float g,
            float b,
            float a) {
        pieColor[0] = r;
        pieColor[1] = g;
        pieColor[2] = b;
        pieColor[3] = a;
    }

    /**
     * Copies the array into a direct, native-order buffer of 4 bytes per float, and rewinds it so
     * GL reads from the first vertex.
     */
    private FloatBuffer makeFloatBuffer(float[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(arr);
        fb.position(0);
        return fb;
    }

    private void setupVertices(
            float[] vertexes,
            float cX,
            float cY,
            float radius) {
        double centerX = cX;
        double centerY = cY;

        int j = 0;
        for (int i = 0; i < DIV; ++i) {
            // Slice i covers the fractions (DIV-i-1+DIV/4)/DIV to (DIV-i+DIV/4)/DIV of a turn, mod
            // 1. The quarter-turn offset and the descending index start slice 0 at 12 o'clock
            // (0.249 to 0.25 of a turn) and run the slices clockwise.
            double per1 = (float) (DIV - i - 1 + (DIV / 4)) % DIV;
            double per2 = (float) (DIV - i + (DIV / 4)) % DIV;
            per1 = per1 * ((float) 1 / (float) DIV);
            per2 = per2 * ((float) 1 / (float) DIV);
            double sx = centerX + Math.cos(per1 * 2 * Math.PI) * radius / 1;
            double sy = centerY + Math.sin(per1 * 2 * Math.PI) * radius / 1;
            double ex = centerX + Math.cos(per2 * 2 * Math.PI) * radius / 1;
            double ey = centerY + Math.sin(per2 * 2 * Math.PI) * radius / 1;
            // Each slice is one triangle: the centre, the start point and the end point.
            vertexes[j++] = (float) centerX;
            vertexes[j++] = (float) centerY;
            vertexes[j++] = (float) sx;
            vertexes[j++] = (float) sy;
            vertexes[j++] = (float) ex;
            vertexes[j++] = (float) ey;
        }
    }

    private void drawChart(
            GL10 gl,
            float num,
            float cols[]) {
        // Clamps to 0..DIV slices. The loop rounds a fractional count up, so 2.5 copies slices 0,
        // 1 and 2.
        if (num < 0) {
            num = 0;
        } else {
            if (DIV < num) {
                num = DIV;
            }
        }

        int ic = 2 * 3;
        // The unused tail stays zero, so those triangles collapse onto the origin and draw
        // nothing, while glDrawArrays always submits DIV*3 vertices.
        float vertexCols[] = new float[ic * DIV];
        int k = 0;

        for (int j = 0; j < num; j++) {
            for (int i = 0; i < ic; i++) {
                vertexCols[k++] = mVertices[j * ic + i];
            }
        }
        gl.glColor4f(cols[0], cols[1], cols[2], cols[3]);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(vertexCols));
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, DIV * 3);
    }

    private void drawHole(GL10 gl) {
        // Outside the tutorial, the disc is drawn in transparent black, the same colour as the
        // cleared backdrop.
        if (mOnTutorial) {
            gl.glColor4f(mHoleColor[0], mHoleColor[1], mHoleColor[2],
                    mHoleColor[3]);
        } else {
            gl.glColor4f(mNullHoleColor[0], mNullHoleColor[1], mNullHoleColor[2],
                    mNullHoleColor[3]);
        }
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(mHoleVertices));
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, DIV * 3);
    }

    /**
     * reset data
     */
    public void resetView() {
        // Returns to phase one with both fills at zero; the colours, vertices and tutorial flag
        // are kept.
        maxValue = 0f;
        nowPieSpeed = 0f;
        pieSpeed = 0f;
        dataValue = 0f;
        nowValue = 0f;
        mMinValue = 0f;

        backPieValue = 0f;
        backPieSpeed = 0f;

        isBackDraw = false;
    }

}
