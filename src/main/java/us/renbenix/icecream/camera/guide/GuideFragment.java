/*
 * A guide page that inflates its layout and sends start-button clicks to the inherited permission
 * request. Resource preparation starts once the view exists and stops before the view is torn
 * down. Two overrides connect it to AbsGuideFragment: one shows a busy state while resources are
 * not ready, and the other moves on to the camera screen.
 */
package us.renbenix.icecream.camera.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbenix.camera360lite.R;

import us.renbenix.icecream.camera.CameraActivity;

/**
 * First-run page: the start button asks for the permissions; the camera screen follows once they
 * are granted and the effect resources are ready.
 */
public class GuideFragment extends AbsGuideFragment {
    private View startButton;
    private View progress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_guide, container, false);
        startButton = root.findViewById(R.id.guide_start_button);
        progress = root.findViewById(R.id.guide_progress);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request and what follows it are handled by AbsGuideFragment.
                reqCameraPermissionThenEnterNext();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preparation is tied to the view's lifetime and is paired with destroyPrepareResource in
        // onDestroyView.
        startPrepareResource();
    }

    @Override
    public void onDestroyView() {
        // Preparation is stopped before super tears down the view, so it doesn't outlive the views
        // it may update.
        destroyPrepareResource();
        super.onDestroyView();
    }

    /**
     * The camera fragment replaces this one in the same container.
     */
    @Override
    protected void enterNext() {
        // Nothing happens when the host is not CameraActivity or the fragment is detached, so a
        // late call can't start the camera fragment.
        if (getActivity() instanceof CameraActivity && !isDetached()) {
            ((CameraActivity) getActivity()).launchCameraFragment();
        }
    }

    @Override
    protected void waitResourcePreparedToEnterNext() {
        // Disabling the button stops a second permission request while the progress indicator is
        // showing.
        startButton.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
    }
}
