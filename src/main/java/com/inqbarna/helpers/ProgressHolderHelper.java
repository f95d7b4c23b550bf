package com.inqbarna.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A simple helper used to manage just a standard {@link ProgressBar} when given a single
 * {@link android.support.v4.app.FragmentManager}.
 */
@Deprecated
public final class ProgressHolderHelper {

    /**
     * The dialog fragment currently shown, as reported through attachProgressDialogFragment;
     * endShowingIndeterminate can dismiss only this one.
     */
    private DialogFragment mDialog = null;
    /**
     * Nesting depth of start/end calls. The dialog is added on the 0 to 1 step and dismissed on
     * the 1 to 0 step.
     */
    private int mCounter = 0;

    /**
     * Fragment transactions and dismissals are posted here so they run on the main thread,
     * whichever thread calls start or end.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Just in case you need more, maybe this interface will let you plug several
     * Fragment attach, detach scenarios.
     */
    @Deprecated
    public interface ProgressHelperWithAttach extends ProgressHelperInterface {

        void attachProgressDialogFragment(DialogFragment df);
        void detachProgressDialogFragment(DialogFragment df);
    }

    /**
     * This dialog fragment will try to attach to the activity it has been attached to,
     * and will detach from it when dismissed.
     */
    public static class ProgressDialogFragment extends DialogFragment {
        /**
         * Back presses cannot dismiss the progress; only endShowingIndeterminate does.
         */
        public ProgressDialogFragment() {
            setCancelable(false);
        }
        private ProgressHelperWithAttach mActivity = null;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);

            // Only activities that implement ProgressHelperWithAttach are told about this
            // fragment.
            if (activity instanceof ProgressHelperWithAttach) {
                mActivity = (ProgressHelperWithAttach) activity;
                mActivity.attachProgressDialogFragment(this);
            }
        }

        public static final String DIALOG_STYLE_ARG = "arg.dialog.style";
        private int style = 0;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dlg;
            // Arguments must be set before the dialog is created. A style of 0 means the default
            // Dialog theme.
            style = getArguments().getInt(DIALOG_STYLE_ARG, 0);
            if (style == 0) {
                dlg = new Dialog(getActivity());
            } else {
                dlg = new Dialog(getActivity(), style);
            }
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
            dlg.addContentView(new ProgressBar(getActivity()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return dlg;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            // Uses the activity that was stored on attach, so a non-implementing activity is never
            // called.
            if (mActivity != null) {
                mActivity.detachProgressDialogFragment(this);
            }
        }
    }

    /**
     *
     *  NO-NULL
     *
     * We may want to show different styles of the progress dialog, such as a dark theme, or whatever.
     */
    public synchronized void startShowingIndeterminate(final FragmentManager manager, final int dialogStyleResId ) {
        // Only the first of nested calls adds a dialog; later calls just raise the count.
        if (mCounter == 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogFragment dialog = new ProgressDialogFragment();

                    Bundle args = new Bundle();
                    args.putInt(ProgressDialogFragment.DIALOG_STYLE_ARG, dialogStyleResId);
                    dialog.setArguments(args);

                    // commitAllowingStateLoss keeps a transaction that runs after
                    // onSaveInstanceState from throwing.
                    manager.beginTransaction().add(dialog, "progress.dialog.fragment.helper").commitAllowingStateLoss();
                    manager.executePendingTransactions();
                }
            });
        }
        mCounter++;
    }

    public synchronized void endShowingIndeterminate( ) {
        // An end call with no matching start is ignored, so the count never goes below zero.
        if (mCounter > 0) {
            mCounter--;

            if (mCounter == 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mDialog is read when the posted task runs, not when end was called.
                        if (mDialog != null) {
                            mDialog.dismissAllowingStateLoss();
                        }
                    }
                });
            }
        }
    }

    public synchronized int getCurrentCount () {
        return mCounter;
    }

    public synchronized void attachProgressDialogFragment(DialogFragment df) {

        // Only one dialog is held at a time; the previous one is dismissed before it is replaced.
        if (mDialog != null) {
            mDialog.dismissAllowingStateLoss();
        }
        mDialog = df;
    }

    /**
     * Forgets the given dialog fragment if it is the one currently held.
     */
    public synchronized void detachProgressDialogFragment (DialogFragment df) {
        // An identity check, so a replaced dialog's late onDismiss cannot clear the newer one.
        if (df == mDialog) {
            mDialog = null;
        }
    }

}
