/*
 * Drives a bottom sheet inside a CoordinatorLayout, with a separate bar that slides and fades in
 * above the sheet as the sheet nears the top. initViews looks up the views and wires the sheet
 * callback. onWindowFocusChanged then sizes the sheet once, to the coordinator height minus the
 * bar height. The title is visible only while the sheet is collapsed, and tapping the bar
 * collapses the sheet.
 */
package jbo.DTMaintain.view.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import jbo.DTMaintain.R;
import jbo.DTMaintain.view.BaseNewActivity;

public class FBaiDuMapActivity extends BaseNewActivity {
    BottomSheetBehavior bottomSheetBehavior;
    private TextView  bottomSheetTitle;
    private RelativeLayout bottomSheet, bottomSheetBar;
    private CoordinatorLayout coordinatorLayout;
    private boolean layoutAdjusted = false;

    private void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float slideOffset) {
                // Example with a 50px bar: the bar appears once the sheet top is under 100px. At
                // top 80 it is shifted by 80 − 100 = −20px, and its alpha follows slideOffset,
                // which reaches 1 when the sheet is fully expanded.
                if (view.getTop() < bottomSheetBar.getHeight()*2) {
                    bottomSheetBar.setVisibility(View.VISIBLE);
                    bottomSheetBar.setAlpha(slideOffset);
                    bottomSheetBar.setTranslationY(view.getTop() - bottomSheetBar.getHeight()*2);
                } else {
                    bottomSheetBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStateChanged(View view, int newState) {
                // Checking the current visibility means the title changes only on entering or
                // leaving the collapsed state. Any non-collapsed state, hidden included, removes
                // it.
                if (newState != BottomSheetBehavior.STATE_COLLAPSED && bottomSheetTitle.getVisibility() == View.VISIBLE) {
                    bottomSheetTitle.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED && bottomSheetTitle.getVisibility() == View.GONE) {
                    bottomSheetTitle.setVisibility(View.VISIBLE);
                }
            }
        });
        //点击拉条时，表单为折叠状态
        bottomSheetBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    @Override
    public void initViews() {
        bottomSheet = findViewById(R.id.design_bottom_sheet);
        bottomSheetTitle = findViewById(R.id.bottom_sheet_tv);
        bottomSheetBar = findViewById(R.id.design_bottom_sheet_bar);
        coordinatorLayout = findViewById(R.id.bottom_sheet_demo_coordinatorLayout);
        initBottomSheet();
    }

    @Override
    public boolean readArguments() {
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_test);
    }

    /**
     * This screen loads no data, so there is no presenter.
     */
    @Override
    public void initPresenter() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View heights are only valid after layout, which has run by the time the window gains
        // focus. The flag keeps later focus changes from resizing the sheet again.
        if (!layoutAdjusted) {
            CoordinatorLayout.LayoutParams bottomSheetLayoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Example: a 1920px coordinator and a 120px bar give an 1800px sheet, which leaves the
            // bar's height free at the top.
            bottomSheetLayoutParams.height = coordinatorLayout.getHeight() - bottomSheetBar.getHeight();
            bottomSheet.setLayoutParams(bottomSheetLayoutParams);
            layoutAdjusted = true;
        }
    }



}
