/*
 * Builds a yes/no AlertDialog asking whether to exit without saving; the listener is set only
 * through newInstance, and yes calls onExitConfirmed while no just dismisses.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.videochallenge.videophotogrid.piccollage.R;

/**
 * Asks whether to leave a screen without saving; yes tells the listener, no just closes.
 */
public class ExitDialogFragment extends DialogFragment {
    private ExitListener listener;

    public static ExitDialogFragment newInstance(ExitListener listener) {
        ExitDialogFragment dialog = new ExitDialogFragment();
        // The listener lives in a plain field, not the arguments bundle, so a fragment recreated
        // by the system has a null listener and yes then does nothing.
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.exit_without_saving)
                .setPositiveButton(R.string.lib_crs_yes, (d, which) -> {
                    if (listener != null) listener.onExitConfirmed();
                })
                .setNegativeButton(R.string.lib_crs_no, null)
                .create();
    }

    public interface ExitListener {
        void onExitConfirmed();
    }
}
