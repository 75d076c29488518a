/*
 * Builds and shows the app's alert dialogs and returns them so callers can keep a handle. Most
 * methods build an AlertDialogFragment through the generated AlertDialogFragment_ builder, take
 * button labels from string resources and attach an optional click listener. They show it on the
 * fragment manager that fits the caller: getFragmentManager for a Fragment,
 * getSupportFragmentManager for a FragmentActivity. Each method first checks its host for null,
 * logs an error and returns null or nothing. Shorter overloads fill in a default tag, listener or
 * flag before delegating. List, multi-choice and link-list dialogs use the platform
 * AlertDialog.Builder directly.
 */
package kor.com.mujipassport.android.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment.OnAlertDialogClickListener;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment_;

/**
 * 다이얼로그 표시를 위한 유틸 클래스
 */
public class DialogUtil {

    /**
     * Default fragment tag for retry dialogs; the Fragment overload uses it when no tag is given,
     * and the activity overload that takes a listener always uses it.
     */
    public static String NET_ERROR_TAG = "NET_ERROR_TAG";

    /**
     * 네트워크 에러 다이얼로그 표시. 다이얼로그를 확인 눌러도 액션이 없는 경우에 사용
     * 
     * @param fragment
     */
    public static void showNetworkErrorDialog(Fragment fragment) {
        if (fragment == null) {
            LogUtil.e("fragment is null");
            return;
        }

        // Delegates to the activity overload, which checks the activity for null itself, because a
        // detached fragment returns null from getActivity.
        showNetworkErrorDialog(fragment.getActivity());
    }

    public static void showNetworkErrorDialog(FragmentActivity activity) {
        if (activity == null) {
            LogUtil.e("activity is null");
            return;
        }
        // A single positive button with no listener, so pressing it only closes the dialog.
        AlertDialogFragment alert =
                AlertDialogFragment_.builder().message(activity.getString(R.string.network_error))
                        .positiveButtonText(activity.getString(R.string.yes)).build();

        alert.show(activity.getSupportFragmentManager(), "AlertDialogFragment");
    }

    /**
     * 네트워크 에러 다이얼로그 표시. 다이얼로그 버튼 2개가 있어 retry와 cancel 액션을 선택시켜야하는 경우에 사용
     * 
     * @param fragment
     */
    public static void showNetworkErrorRetryDialog(Fragment fragment) {
        if (fragment == null) {
            LogUtil.e("fragment is null");
            return;
        }

        // Uses NET_ERROR_TAG so the host can find the dialog by that tag.
        showNetworkErrorRetryDialog(fragment, NET_ERROR_TAG);
    }

    public static void showNetworkErrorRetryDialog(Fragment fragment, String tag) {
        if (fragment == null) {
            LogUtil.e("fragment is null");
            return;
        }

        AlertDialogFragment alert =
                AlertDialogFragment_
                        .builder()
                        .message(fragment.getString(R.string.network_error))
                        .negativeButtonText(fragment.getString(R.string.alert_cancel))
                        .positiveButtonText(fragment.getString(R.string.alert_retry)).build();

        // Registering the fragment as target, with request code 0, lets the dialog report button
        // presses back to that fragment without a listener being set.
        alert.setTargetFragment(fragment, 0);
        alert.show(fragment.getFragmentManager(), tag);
    }
    
    public static void showNetworkErrorRetryDialog(FragmentActivity activity) {
        if (activity == null) {
            LogUtil.e("activity is null");
            return;
        }
        
        // The null resolves to the OnAlertDialogClickListener overload, so the retry dialog is
        // shown with no listener and its result is not returned.
        showNetworkErrorRetryDialog(activity, null);
    }

    public static AlertDialogFragment showNetworkErrorRetryDialog(FragmentActivity activity,
            OnAlertDialogClickListener listener) {
        if (activity == null) {
            LogUtil.e("activity is null");
            return null;
        }

        AlertDialogFragment alert =
                AlertDialogFragment_.builder().message(activity.getString(R.string.network_error))
                        .negativeButtonText(activity.getString(R.string.alert_cancel))
                        .positiveButtonText(activity.getString(R.string.alert_retry)).build();
        alert.setListener(listener);
        // The tag here is always NET_ERROR_TAG, whatever the caller needs.
        alert.show(activity.getSupportFragmentManager(), DialogUtil.NET_ERROR_TAG);

        return alert;
    }

    public static AlertDialogFragment showErrorDialog(Fragment fragment, String message, OnAlertDialogClickListener listener,
            String tag) {
        if (fragment == null) {
            LogUtil.e("fragment is null");
            return null;
        }

        // Shows the caller's message but keeps the retry and cancel labels of the network dialogs.
        AlertDialogFragment alert =
                AlertDialogFragment_.builder().message(message)
                        .negativeButtonText(fragment.getString(R.string.alert_cancel))
                        .positiveButtonText(fragment.getString(R.string.alert_retry)).build();
        alert.setListener(listener);
        alert.show(fragment.getFragmentManager(), tag);

        return alert;
    }

    public static AlertDialogFragment showErrorDialog(FragmentActivity activity, String message, OnAlertDialogClickListener listener,
            String tag) {
        if (activity == null) {
            LogUtil.e("activity is null");
            return null;
        }

        AlertDialogFragment alert =
                AlertDialogFragment_.builder().message(message)
                        .negativeButtonText(activity.getString(R.string.alert_cancel))
                        .positiveButtonText(activity.getString(R.string.alert_retry)).build();
        alert.setListener(listener);
        alert.show(activity.getSupportFragmentManager(), tag);

        return alert;
    }
    
    /**
     * dialog 표시. 다이얼로그를 확인 눌러도 액션이 없는 경우에 사용
     * 
     * @param context Context
     * @param message 다이얼로그에 표시한 문자열
     * @return 다이얼로그 AlertDialog
     */
    public static AlertDialog showDialog(Context context, String message) {
        if (context == null) {
            LogUtil.e("context is null");
            return null;
        }

        // show() both creates and displays the dialog and returns it; the null listener makes the
        // button just dismiss.
        return new AlertDialog.Builder(context).
                setMessage(message).
                setPositiveButton(context.getString(R.string.yes), null).
                show();
    }


    /**
     * 다이얼로그 표시. 다이얼로그를 확인 눌러도 액션이 없는 경우에 사용
     * 
     * @param fragment
     * @param message 다이얼로그에 표시한 문자열
     * @return 다이얼로그 AlertDialogFragment
     */
    public static AlertDialogFragment showDialog(Fragment fragment, String message) {
        if (fragment == null) {
            LogUtil.e("fragment is null");
            return null;
        }

        // "AlertDialogFragment" is the default tag shared by most single-button dialogs.
        return showDialog(fragment, message, "AlertDialogFragment");
    }

    /**
     * 다이얼로그 표시. 다이얼로그를 확인 눌러도 액션이 없는 경우에 사용
     * 
     * @param fragment
     * @param message 다이얼로그에 표시한 문자열
     * @return 다이얼로그 AlertDialogFragment
     */
    public static AlertDialogFragment showDialog(Fragment fragment, String message, String tag) {
        if (fragment == null) {
            LogUtil.e("fragment is null");
            return null;
        }

        AlertDialogFragment alert =
                AlertDialogFragment_.builder().message(message)
                        .positiveButtonText(fragment.getString(R.string.yes)).build();
        
        // The listener is attached only when the host fragment implements the click interface;
        // otherwise button presses go to no listener.
        if (fragment instanceof AlertDialogFragment.OnAlertDialogClickListener) {
            alert.setListener((AlertDialogFragment.OnAlertDialogClickListener)fragment);
        }
        
        alert.show(fragment.getFragmentManager(), tag);
        
        return alert;
    }

    /**
     * 다이얼로그 표시. 다이얼로그를 확인 눌러도 액션이 없는 경우에 사용
     * 
     * @param fragmentActivity fragmentActivity
     * @param message 다이얼로그에 표시한 문자열
     * @return 다이얼로그 AlertDialogFragment
     */
    public static AlertDialogFragment showDialog(FragmentActivity fragmentActivity, String message) {
        if (fragmentActivity == null) {
            LogUtil.e("fragmentActivity is null");
            return null;
        }

        AlertDialogFragment alert =
                AlertDialogFragment_.builder().message(message)
                    .positiveButtonText(fragmentActivity.getString(R.string.yes)).build();

        alert.show(fragmentActivity.getSupportFragmentManager(), "AlertDialogFragment");
        
        return alert;
    }
    
    public static AlertDialogFragment showDialogWithTitle(Fragment fragment, String message, String title) {
        if (fragment == null) {
            LogUtil.e("fragment is null");
            return null;
        }

        // Same as the plain dialog but with a title, and no listener is ever attached.
        AlertDialogFragment alert =
                AlertDialogFragment_.builder().message(message).title(title)
                        .positiveButtonText(fragment.getString(R.string.yes)).build();
        alert.show(fragment.getFragmentManager(), "AlertDialogFragment");
        
        return alert;
    }

    /**
     * 다이얼로그 표시. 다이얼로그를 확인 눌러도 액션이 없는 경우에 사용
     *   
     * @param fragmentActivity fragmentActivity
     * @param message 다이얼로그에 표시한 문자열
     * @return 다이얼로그 AlertDialogFragment
     */
    public static AlertDialogFragment showDialogWithTitle(FragmentActivity fragmentActivity, String message, String title) {
        if (fragmentActivity == null) {
            LogUtil.e("activity is null");
            return null;
        }

        AlertDialogFragment alert = 
                AlertDialogFragment_.builder().message(message).title(title)
                    .positiveButtonText(fragmentActivity.getString(R.string.yes)).build();        
                    
        alert.show(fragmentActivity.getSupportFragmentManager(), "AlertDialogFragment");
        
        return alert;
    }

    public static AlertDialogFragment showDialogWithCancel(Fragment fragment, String message,
            OnAlertDialogClickListener listener) {
        if (fragment == null) {
            LogUtil.e("fragment is null");
            return null;
        }
        
        // Fills in the default tag and delegates.
        return showDialogWithCancel(fragment, message, listener, "AlertDialogFragment");
    }

    public static AlertDialogFragment showDialogWithCancel(Fragment fragment, String message,
            OnAlertDialogClickListener listener, String tag) {
        if (fragment == null) {
            LogUtil.e("fragment is null");
            return null;
        }

        // Positive label comes from R.string.yes and negative from R.string.cancel; the listener
        // receives both buttons.
        AlertDialogFragment alert =
                AlertDialogFragment_.builder().message(message)
                        .positiveButtonText(fragment.getString(R.string.yes))
                        .negativeButtonText(fragment.getString(R.string.cancel)).build();
        alert.setListener(listener);
        alert.show(fragment.getFragmentManager(), tag);
        
        return alert;
    }

    public static AlertDialogFragment showDialogWithCancelOnFacebook(Fragment fragment,
            String message, OnAlertDialogClickListener listener) {
        if (fragment == null) {
            LogUtil.e("fragment is null");
            return null;
        }

        // Uses the yes_en and no_en strings instead of the localized yes and cancel labels.
        AlertDialogFragment alert =
                AlertDialogFragment_.builder().message(message)
                        .positiveButtonText(fragment.getString(R.string.yes_en))
                        .negativeButtonText(fragment.getString(R.string.no_en)).build();
        alert.setListener(listener);
        alert.show(fragment.getFragmentManager(), "AlertDialogFragment");
        
        return alert;
    }
    
    /**
     * 다이얼로그 표시. 다이얼로그 버튼 2개가 있어 OK, Cancel 액션을 선택시켜야하는 경우에 사용
     * 
     * @param activity fragmentActivity
     * @param message 다이얼로그에 표시한 문자열
     * @param listener OnAlertDialogClickListener
     * @return 다이얼로그 AlertDialogFragment
     */
    public static AlertDialogFragment showDialogWithCancel(FragmentActivity activity,
            String message, OnAlertDialogClickListener listener) {
        if (activity == null) {
            LogUtil.e("activity is null");
            return null;
        }

        AlertDialogFragment alert =
                AlertDialogFragment_.builder().message(message)
                        .positiveButtonText(activity.getString(R.string.yes))
                        .negativeButtonText(activity.getString(R.string.cancel)).build();
        alert.setListener(listener);
        alert.show(activity.getSupportFragmentManager(), "AlertDialogFragment");
        
        return alert;
    }

    /**
     * ListDialog를 표시한다.
     * 
     * @param listener 항목을 클릭했을때 발생 이벤트
     * @return AlertDialog
     */
    public static AlertDialog showListDialog(Activity act, String title, CharSequence[] items,
            DialogInterface.OnClickListener listener) {
        if (act == null) {
            LogUtil.e("activity is null");
            return null;
        }
        // Defaults to no cancel button.
        return showListDialog(act, title, items, listener, false);

    }

    public static AlertDialog showListDialog(Activity act, String title, CharSequence[] items,
            DialogInterface.OnClickListener listener, boolean isButton) {
        if (act == null) {
            LogUtil.e("activity is null");
            return null;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(act);
        dialog.setTitle(title);
        // The listener receives the index of the tapped item in items, and tapping an item closes
        // the dialog.
        dialog.setItems(items, listener);

        if (isButton) {
            // A null listener is enough here, because an AlertDialog button dismisses the dialog
            // on its own.
            dialog.setNegativeButton(act.getString(R.string.cancel), null);
        }

        AlertDialog dialog1 = dialog.create();
        dialog1.show();
        
        return dialog1;
    }
    
    // 멀티체크가 가능한 list dialog 출력
    public static AlertDialog showCheckListDialog(Activity act, String title,
            CharSequence[] items, ArrayList<Integer> listSelectedIndex, DialogUtilCallbacks callback) {
        if (act == null) {
            LogUtil.e("activity is null");
            return null;
        }

        // Holds the indices currently checked; it starts from the caller's selection and is
        // updated on every tap, then handed to the callback.
        final ArrayList<Integer> checkedItems = new ArrayList<Integer>();

        // 전체 아이템 중 현재 선택된 아이템 확인 처리
        boolean[] readCurrentSelected = new boolean[items.length];
        // Every index in listSelectedIndex must be below items.length, or the array write throws.
        // A null list means nothing starts checked.
        if (listSelectedIndex != null) {
            for (int i : listSelectedIndex) {
                readCurrentSelected[i] = true;
                // 확인처리한 아이템을 함께 전달한다.
                checkedItems.add(i);
            }
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(act);
        dialog.setTitle(title);
        // Adds an index when it is checked and removes it when unchecked, so checkedItems follows
        // the screen state.
        dialog.setMultiChoiceItems(items, readCurrentSelected, new DialogInterface.OnMultiChoiceClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                  // Integer.valueOf makes remove drop the value instead of the position: with [0,
                  // 2], unchecking 2 removes the value 2, where remove(2) would address a position
                  // past the end.
                  if (isChecked) {
                      // If the user checked the item, add it to the selected items
                      checkedItems.add(which);
                  } else if (checkedItems.contains(which)) {
                      // Else, if the item is already in the array, remove it
                      checkedItems.remove(Integer.valueOf(which));
                  }
             }
         });
        
        dialog.setPositiveButton(act.getString(R.string.yes), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback is optional; without one, OK only closes the dialog.
                if (callback != null) {
                    callback.callbackPositiveButton(checkedItems);
                }
            }
        });

        AlertDialog dialog1 = dialog.create();
        dialog1.show();
        
        return dialog1;
    }

    public static interface DialogUtilCallbacks {
        /**
         * OK 버튼 선택시
         * @param checkedItems
         *              선택된 아이템 list
         */
        public void callbackPositiveButton(ArrayList<Integer> checkedItems);
    }

    /**
     * Not assigned; each title list dialog is held by its own item click listener, so the
     * item click dismisses the dialog it belongs to.
     */
    private static AlertDialog mShowListDialog;


    public static void showTitleListDialog(final Activity act, String title, String btnName, List<String> lables, final List<String> urls) {
        if (act == null) {
            LogUtil.e("activity is null");
            return;
        }

        // A one-slot array lets the item listener refer to the dialog, which is created only after
        // the listener is defined.
        final AlertDialog[] listDialog = new AlertDialog[1];
        ListView modeList = new ListView(act);
        // The position of a label is used as the index into urls, so urls must be at least as long
        // as lables.
        modeList.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, lables));
        modeList.setScrollingCacheEnabled(false);
        modeList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                // The dialog is closed first, so it does not stay open behind the launched viewer.
                listDialog[0].dismiss();
                String uri = urls.get(pos);
                // An entry with a null or empty URL only closes the dialog.
                if(uri != null && uri.length() > 0) {
	                Uri myUri = Uri.parse(uri);
	                act.startActivity(new Intent(Intent.ACTION_VIEW, myUri));
                }
            }
        });

        listDialog[0] = new AlertDialog.Builder(act)
                .setTitle(title)
                .setPositiveButton(btnName, null)
                .setView(modeList)
                .create();

        // The positive button has a null listener, so btnName just closes the list.
        listDialog[0].show();
    }


    /**
     * 앱 업데이트 안내 다이얼로그 표시.
     */
    public static AlertDialogFragment showUpgradeApp(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            LogUtil.e("activity is null");
            return null;
        }

        // Built from resource ids instead of resolved strings, using the platform yes and cancel
        // labels.
        AlertDialogFragment alert =
                AlertDialogFragment_.builder()
                    .messageId(R.string.version_check_alert_message)
                    .positiveButtonTextId(android.R.string.yes)
                    .negativeButtonTextId(android.R.string.cancel).build();

        // Not cancelable, so the back button or a touch outside cannot dismiss it; the user must
        // choose a button.
        alert.setCancelable(false);
        // A separate "version_alert" tag keeps it apart from the shared "AlertDialogFragment" tag.
        alert.show(fragmentActivity.getSupportFragmentManager(), "version_alert");

        return alert;
    }
}
