package kor.com.mujipassport.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import javax.microedition.khronos.opengles.GL10;

import apiserver.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: `mvn -B -q test -Dtest=Start`. Runs the app in Robolectric against the API stand-in on 127.0.0.1 as a
 * new user: the intro, next through its pages, agree, the ID/PIN notice, start, the main screen. Each screen's visible
 * texts are printed and its picture written to target/start-N-name.png. Its name is not a test name, so `mvn test`
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	static int shots;

	@BeforeClass
	public static void server() {
		// One server for the JVM, started before the application is created (its beans make the API client then);
		// the app's singletons outlive a test class, so it stays up until the JVM ends.
		if (System.getProperty("muji.api.root") == null) {
			System.setProperty("muji.api.root", ApiServer.start(0).root());
		}
	}

	/** Calls that the proxy has taken and not yet answered. */
	static final AtomicInteger open = new AtomicInteger();

	/**
	 * Puts a proxy before the JVM's server, which hands each call's path and body to the test, then the call on to the
	 * server. The proxy stays up after the class, as the app's singletons may keep its root. Returns the server's root.
	 */
	static String proxy(BiConsumer<String, byte[]> note) throws IOException {
		server();
		String target = System.getProperty("muji.api.root");
		HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		proxy.createContext("/", ex -> {
			open.incrementAndGet();
			try {
				byte[] body = ex.getRequestBody().readAllBytes();
				note.accept(ex.getRequestURI().getPath(), body);
				HttpURLConnection c = (HttpURLConnection) new URL(target + ex.getRequestURI()).openConnection();
				c.setRequestMethod(ex.getRequestMethod());
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null) {
					c.setRequestProperty("Content-Type", type);
				}
				if (body.length > 0) {
					c.setDoOutput(true);
					c.getOutputStream().write(body);
				}
				int status = c.getResponseCode();
				byte[] out = (status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
				ex.getResponseHeaders().set("Content-Type", c.getContentType());
				ex.sendResponseHeaders(status, out.length);
				try (OutputStream os = ex.getResponseBody()) {
					os.write(out);
				}
			} finally {
				open.decrementAndGet();
			}
		});
		proxy.setExecutor(Executors.newCachedThreadPool());
		proxy.start();
		System.setProperty("muji.api.root", "http://127.0.0.1:" + proxy.getAddress().getPort());
		return target;
	}

	/** A call straight to the server (through the proxy, if one stands before it), for the server's side of a job. */
	static JsonObject post(String path, JsonObject body) throws IOException {
		body.addProperty("authKey", "YOUR_AUTH_KEY");
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("muji.api.root") + "/" + path + "/").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	@Test
	public void start() throws Exception {
		run(true);
	}

	/** Goes through the start as a new user; with show, prints and pictures each screen. */
	static MainActivity_ run(boolean show) throws Exception {
		IntroduceActivity_ intro = Robolectric.buildActivity(IntroduceActivity_.class).setup().get();
		show(show, intro, "intro");
		click(intro, R.id.intro_startup_btn);
		for (int i = 0; i < 3; i++) {
			click(intro, R.id.intro_next_btn);
		}
		show(show, intro, "agreement");
		click(intro, R.id.select_all);
		click(intro, R.id.intro_agree_btn);
		ImportantNoticeActivity_ notice = next(intro, ImportantNoticeActivity_.class);
		show(show, notice, "notice");
		click(notice, R.id.start_button);
		MainActivity_ main = next(notice, MainActivity_.class);
		if (show) {
			// the passport's gauge, and the miles with it, fills in about two seconds
			frames(main);
		}
		show(show, main, "main");
		return main;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		frames(activity);
	}

	/**
	 * A second of the host's frames: the main looper runs and the window is drawn, which moves scrolls on, and each
	 * shown GL surface's renderer draws a frame, as the device's GL thread would.
	 */
	static void frames(Activity activity) {
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			draw(activity);
			render(activity.getWindow().getDecorView());
		}
	}

	/** The renderers whose surface has been created and sized. */
	static final Set<GLSurfaceView.Renderer> surfaces = Collections.newSetFromMap(new WeakHashMap<>());
	/** A GL that draws nothing: the host has no GL, and the pictures leave the surfaces out. */
	static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
		(proxy, method, args) -> null);

	/** A frame of each shown GL surface's renderer under view; a renderer's first frame creates and sizes its surface. */
	static void render(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof GLSurfaceView) {
			GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
			if (surfaces.add(renderer)) {
				renderer.onSurfaceCreated(gl, null);
				renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
			}
			renderer.onDrawFrame(gl);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				render(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	static Bitmap draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		// At the host's frame time, as the host's own draw sets it, so that animations are drawn where they are.
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
			AnimationUtils.currentAnimationTimeMillis());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Plays the host until the activity has started another (permission requests are passed over). */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = waitFor(() -> {
			Intent started = shadowOf(from).getNextStartedActivity();
			return started != null && started.getComponent() != null
				&& type.getName().equals(started.getComponent().getClassName()) ? started : null;
		});
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Plays the host until done gives a value: runs the main looper and any service started. */
	static <T> T waitFor(Supplier<T> done) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null) {
				Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(type, service).create().startCommand(0, 1);
			}
			T result = done.get();
			if (result != null) {
				return result;
			}
		}
		throw new AssertionError("timed out");
	}

	static void show(boolean show, Activity activity, String name) throws Exception {
		frames(activity);
		if (!show) {
			return;
		}
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
		print(activity.getWindow().getDecorView());
		File file = new File("target", "start-" + (++shots) + "-" + name + ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   picture: " + file);
	}

	static void print(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
