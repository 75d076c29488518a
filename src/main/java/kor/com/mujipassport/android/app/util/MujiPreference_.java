/*
 * Gives typed read and write access to the app's settings in the platform's default
 * SharedPreferences. Each reader method returns a field bound to a fixed key and a default value.
 * edit() returns an editor whose setter fields use the same keys and return the editor, so several
 * values can be chained before they are saved. The readers and the editor share only the
 * SharedPreferences instance, so the key literals in both halves must match exactly. A renamed
 * literal leaves values saved earlier unread.
 */
package kor.com.mujipassport.android.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * <p>設定値の SharedPreferences ヘルパークラスです。</p>
 */
public final class MujiPreference_
    extends SharedPreferencesHelper
{


    /**
     * Uses the package's default preferences file, so these keys share that file with any other
     * caller of getDefaultSharedPreferences.
     */
    public MujiPreference_(Context context_) {
        super(PreferenceManager.getDefaultSharedPreferences(context_));
    }

    /**
     * Each call builds a new editor on the same SharedPreferences, and it writes nothing until
     * that editor is applied.
     */
    public MujiPreferenceEditor_ edit() {
        return new MujiPreferenceEditor_(getSharedPreferences());
    }

    /**
     * With an empty-string default here and in the other string fields, get() returns an empty
     * string rather than null for a key that was never saved.
     */
    public StringPrefField barcodeNo() {
        return stringField("barcodeNo", "");
    }

    public StringPrefField barcodePin() {
        return stringField("barcodePin", "");
    }

    /**
     * This flag, like location, push, both isFirst fields and the important-notice flag, reads as
     * true until the editor stores false.
     */
    public BooleanPrefField isEnableRotate() {
        return booleanField("isEnableRotate", true);
    }

    /**
     * <p>端末のロケーション設定を取得します。</p>
     */
    public BooleanPrefField isUserLocationPermition() {
        return booleanField("isUserLocationPermition", true);
    }

    public BooleanPrefField isEnablePush() {
        return booleanField("isEnablePush", true);
    }

    public BooleanPrefField isFirstPassport() {
        return booleanField("isFirstPassport", true);
    }

    public BooleanPrefField isFirstFeed() {
        return booleanField("isFirstFeed", true);
    }

    public IntPrefField statusOfNetstore() {
        // Reads 0 when nothing has been stored under this key.
        return intField("statusOfNetstore", 0);
    }

    public StringPrefField todayString() {
        return stringField("todayString", "");
    }

    public StringPrefField introduceVersion() {
        return stringField("introduceVersion", "");
    }

    public StringPrefField lastUserId() {
        return stringField("lastUserId", "");
    }

    public StringPrefField lastChannelId() {
        return stringField("lastChannelId", "");
    }

    /**
     * <p>店舗の前回更新日時です。</p>
     */
    public StringPrefField updateShopDate() {
        // All four last-time fields share this fixed 14-character date-time default, which get()
        // returns until a real time is saved under the key.
        return stringField("updateShopDate", "19000101000000");
    }

    /**
     * <p>フロムMUJIの前回確認時間です。</p>
     */
    public StringPrefField fromLastTime() {
        return stringField("fromLastTime", "19000101000000");
    }

    /**
     * <p>お知らせの前回確認時間です。</p>
     */
    public StringPrefField noticeLastTime() {
        return stringField("noticeLastTime", "19000101000000");
    }

    /**
     * <p>クーポンの前回確認時間です。</p>
     */
    public StringPrefField couponLastTime() {
        return stringField("couponLastTime", "19000101000000");
    }

    public StringPrefField userImageUrl() {
        return stringField("userImageUrl", "");
    }

    public StringPrefField pushRegistrId() {
        return stringField("pushRegistrId", "");
    }

    public BooleanPrefField isShowImportantNotice() {
        return booleanField("isShowImportantNotice", true);
    }

    public BooleanPrefField isShopLoad() {
        // Unlike most flags in this class, this one and isDialogShowing default to false.
        return booleanField("isShopLoad", false);
    }

    public BooleanPrefField isDialogShowing() {
        return booleanField("isDialogShowing", false);
    }

    /**
     * The editor passes itself as its own generic parameter, so each setter field returns this
     * editor and the calls can be chained before it is applied.
     */
    public static final class MujiPreferenceEditor_
        extends EditorHelper<MujiPreferenceEditor_>
    {


        /**
         * The constructor is package-private, so public callers get an editor through edit(),
         * which binds it to the readers' SharedPreferences.
         */
        MujiPreferenceEditor_(SharedPreferences sharedPreferences_) {
            super(sharedPreferences_);
        }

        /**
         * Editor fields carry only a key and no default, so each literal must equal the reader's
         * key or the write goes where no reader looks.
         */
        public StringPrefEditorField<MujiPreferenceEditor_> barcodeNo() {
            return stringField("barcodeNo");
        }

        public StringPrefEditorField<MujiPreferenceEditor_> barcodePin() {
            return stringField("barcodePin");
        }

        public BooleanPrefEditorField<MujiPreferenceEditor_> isEnableRotate() {
            return booleanField("isEnableRotate");
        }

        /**
         * <p>端末のロケーション設定を取得します。</p>
         */
        public BooleanPrefEditorField<MujiPreferenceEditor_> isUserLocationPermition() {
            return booleanField("isUserLocationPermition");
        }

        public BooleanPrefEditorField<MujiPreferenceEditor_> isEnablePush() {
            return booleanField("isEnablePush");
        }

        public BooleanPrefEditorField<MujiPreferenceEditor_> isFirstPassport() {
            return booleanField("isFirstPassport");
        }

        public BooleanPrefEditorField<MujiPreferenceEditor_> isFirstFeed() {
            return booleanField("isFirstFeed");
        }

        public IntPrefEditorField<MujiPreferenceEditor_> statusOfNetstore() {
            return intField("statusOfNetstore");
        }

        public StringPrefEditorField<MujiPreferenceEditor_> todayString() {
            return stringField("todayString");
        }

        public StringPrefEditorField<MujiPreferenceEditor_> introduceVersion() {
            return stringField("introduceVersion");
        }

        public StringPrefEditorField<MujiPreferenceEditor_> lastUserId() {
            return stringField("lastUserId");
        }

        public StringPrefEditorField<MujiPreferenceEditor_> lastChannelId() {
            return stringField("lastChannelId");
        }

        /**
         * <p>店舗の前回更新日時です。</p>
         */
        public StringPrefEditorField<MujiPreferenceEditor_> updateShopDate() {
            // Writes under updateShopDate, and the stored string replaces the reader's fixed
            // default on the next get().
            return stringField("updateShopDate");
        }

        /**
         * <p>フロムMUJIの前回確認時間です。</p>
         */
        public StringPrefEditorField<MujiPreferenceEditor_> fromLastTime() {
            return stringField("fromLastTime");
        }

        /**
         * <p>お知らせの前回確認時間です。</p>
         */
        public StringPrefEditorField<MujiPreferenceEditor_> noticeLastTime() {
            return stringField("noticeLastTime");
        }

        /**
         * <p>クーポンの前回確認時間です。</p>
         */
        public StringPrefEditorField<MujiPreferenceEditor_> couponLastTime() {
            return stringField("couponLastTime");
        }

        public StringPrefEditorField<MujiPreferenceEditor_> userImageUrl() {
            return stringField("userImageUrl");
        }

        public StringPrefEditorField<MujiPreferenceEditor_> pushRegistrId() {
            return stringField("pushRegistrId");
        }

        public BooleanPrefEditorField<MujiPreferenceEditor_> isShowImportantNotice() {
            return booleanField("isShowImportantNotice");
        }

        public BooleanPrefEditorField<MujiPreferenceEditor_> isShopLoad() {
            return booleanField("isShopLoad");
        }

        public BooleanPrefEditorField<MujiPreferenceEditor_> isDialogShowing() {
            return booleanField("isDialogShowing");
        }

    }

}
