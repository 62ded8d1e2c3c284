/*
 * Shows a bitmap preview in an inflated layout with cancel and confirm buttons; confirm dismisses
 * the dialog and then passes the same bitmap to the listener, while cancel only dismisses. Both
 * values arrive through newInstance.
 */
package dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.videochallenge.videophotogrid.piccollage.R;

/**
 * Shows the finished photo and asks whether to save it; Save hands it to the listener.
 */
public class SaveDialogFragment extends DialogFragment {
    private SaveListener listener;
    private Bitmap bitmap;

    public static SaveDialogFragment newInstance(SaveListener listener, Bitmap bitmap) {
        SaveDialogFragment fragment = new SaveDialogFragment();
        fragment.listener = listener;
        // Listener and bitmap are kept in fields, not arguments, so after the system recreates the
        // fragment the preview is empty and confirm reports nothing.
        fragment.bitmap = bitmap;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_save_photo, container, false);
        ((ImageView) view.findViewById(R.id.img_save_preview)).setImageBitmap(bitmap);
        view.findViewById(R.id.btn_cancel_save).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_confirm_save).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onSave(bitmap);
        });
        return view;
    }

    public interface SaveListener {
        void onSave(Bitmap bitmap);
    }
}
