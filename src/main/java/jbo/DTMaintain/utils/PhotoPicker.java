/*
 * Lets an activity pick images or videos without handling the picker result itself. selectPhotos
 * attaches a headless PickFragment that carries the file type and the earlier selection, and that
 * fragment launches the system picker. When the picker returns, the fragment removes itself,
 * copies each chosen item into the cache directory and sends the combined path list to the
 * activity as a result with request code 100.
 */
package jbo.DTMaintain.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 相册选择：打开系统相册，选中的文件复制到应用缓存目录，路径列表以 "select_result" 交给
 * activity 的 onActivityResult(100, RESULT_OK, data)
 */
public class PhotoPicker {

    /**
     * The activity compares against this code in onActivityResult to receive the picked paths.
     */
    public static final int REQUEST_CODE = 100;
    public static final String EXTRA_RESULT = "select_result";

    /**
     * @param fileType 1 为图片，其它为视频
     * @param selected 已选的路径，排在新选的前面
     */
    public static void selectPhotos(FragmentActivity activity, int fileType, ArrayList<String> selected) {
        PickFragment fragment = new PickFragment();
        Bundle args = new Bundle();
        args.putInt("fileType", fileType);
        args.putStringArrayList("selected", selected);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, which the startActivityForResult call
        // below needs.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "photo_picker").commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(fileType == 1 ? "image/*" : "video/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // The fragment's own request code 1 is separate from REQUEST_CODE, which is the code the
        // activity sees.
        fragment.startActivityForResult(intent, 1);
    }

    public static class PickFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = getActivity();
            // The fragment removes itself first, so it is gone even after a cancelled pick;
            // commitAllowingStateLoss lets this run after the activity has saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A cancelled pick returns without notifying the activity at all.
            if (resultCode != Activity.RESULT_OK || data == null || activity == null) {
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            ArrayList<String> selected = getArguments().getStringArrayList("selected");
            if (selected != null) {
                paths.addAll(selected);
            }
            // A multi-selection arrives as ClipData, while a single pick may set only getData.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    copy(activity, clip.getItemAt(i).getUri(), paths);
                }
            } else if (data.getData() != null) {
                copy(activity, data.getData(), paths);
            }
            try {
                // createPendingResult routes the send to the activity's onActivityResult with code
                // 100. FLAG_MUTABLE lets the extras of the fill-in Intent be merged, and
                // FLAG_ONE_SHOT allows a single send.
                PendingIntent result = activity.createPendingResult(REQUEST_CODE, new Intent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
                result.send(activity, Activity.RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
            } catch (PendingIntent.CanceledException e) {
                LogUtils.log("selectPhotos " + e);
            }
        }

        private void copy(Activity activity, Uri uri, ArrayList<String> paths) {
            String suffix = getArguments().getInt("fileType") == 1 ? ".jpg" : ".mp4";
            // Adding paths.size() keeps names distinct when several copies run in the same
            // millisecond, giving for example pick_<millis>_2.jpg and then pick_<millis>_3.jpg.
            File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + paths.size() + suffix);
            try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                paths.add(file.getPath());
            } catch (Exception e) {
                LogUtils.log("selectPhotos copy " + uri + " " + e);
            }
        }
    }
}
