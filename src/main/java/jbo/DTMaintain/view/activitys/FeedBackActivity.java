/*
 * Collects a WhatsApp number and a question, joins them into one feedback string and posts it
 * through FeedBackPresenter, closing the screen once the presenter reports success. Tapping the
 * customer-service text asks ServiceListPresenter for contact numbers. The returned mobile list,
 * or a built-in list of four numbers when the request fails, is handed to a ServiceChooserDialog,
 * and the picked value is copied to the clipboard. The click listeners use the presenters built in
 * initPresenter. The shared loadingDialog is shown before each request and dismissed in every
 * callback.
 */
package jbo.DTMaintain.view.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jbo.DTMaintain.R;
import jbo.DTMaintain.utils.EditTextUtils;
import jbo.DTMaintain.utils.JsonUtils;
import jbo.DTMaintain.utils.ToastUtils;
import jbo.DTMaintain.model.DicBean;
import jbo.DTMaintain.model.FeedBackBean;
import jbo.DTMaintain.model.user.ServiceListBean;
import jbo.DTMaintain.network2.FeedBackPresenter;
import jbo.DTMaintain.network2.ServiceListPresenter;
import jbo.DTMaintain.presenter.PostParams.FeedBackParams;
import jbo.DTMaintain.view.BaseNewActivity;
import jbo.DTMaintain.view.widget.ClearEditText;
import jbo.DTMaintain.view.widget.ServiceChooserDialog;

public class FeedBackActivity extends BaseNewActivity implements FeedBackPresenter.FeedBackView {
    private Button submitButton;
    private EditText feedbackEdit;
    private FeedBackPresenter feedbackPresenter;
    private ClearEditText accountEdit;
    private TextView customerServiceText;
    private ImageView backButton;
    private TextView titleText;
    private ClipboardManager clipboardManager;
    private ServiceListPresenter serviceListPresenter;


    /**
     * Only the loading dialog is dismissed, so the typed number and question stay in place for
     * another try.
     */
    @Override
    public void onFailure() {
        loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(FeedBackBean bean) {
        loadingDialog.dismiss();
        finish();
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.title_left);
        backButton.setVisibility(View.VISIBLE);

        titleText = findViewById(R.id.title_center);
        titleText.setText("Feedback");

        submitButton = findViewById(R.id.confirm_feedback);
        feedbackEdit = findViewById(R.id.edt_feedback);
        accountEdit = findViewById(R.id.AkunWhatapp);
        customerServiceText = findViewById(R.id.CustomerService);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is checked before the question, so when both are empty only the
                // WhatsApp prompt appears.
                if (EditTextUtils.isEmpty(accountEdit)) {
                    ToastUtils.showToast(context, "Silakan tinggalkan nomor WhatsApp Anda sehingga layanan pelanggan dapat menghubungi Anda");
                    return;
                }

                if (EditTextUtils.isEmpty(feedbackEdit)) {
                    ToastUtils.showToast(context, "Silahkan ketik pertanyaan");
                    return;
                }

                loadingDialog.show();

                FeedBackParams params = new FeedBackParams();
                // Both inputs go into a single content string, for example account 812 and
                // question hello give "whatsApp:812,hello". The account is read through
                // EditTextUtils.getText while the question uses the raw EditText text.
                params.setContent("whatsApp:" + EditTextUtils.getText(accountEdit) + "," + feedbackEdit.getText().toString());

                // The params object is serialised to JSON before sending, and the reply arrives in
                // onSuccess or onFailure above.
                feedbackPresenter.submitFeedBack(JsonUtils.toJson(params));
            }
        });

        customerServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shown here is dismissed by whichever branch of serviceListCallback
                // runs.
                loadingDialog.show();
                serviceListPresenter.loadServiceList();
            }
        });

    }

    /**
     * Held in a field rather than implemented by the activity, because the activity already
     * implements the feedback view's onSuccess and onFailure; it is registered in initPresenter.
     */
    ServiceListPresenter.ServiceListView serviceListCallback = new ServiceListPresenter.ServiceListView() {
        @Override
        public void onFailure() {
            loadingDialog.dismiss();
            // On failure the built-in numbers are offered instead, so the user still gets a list
            // to copy from.
            showServiceNumbers();
        }

        @Override
        public void onSuccess(ServiceListBean bean) {
            loadingDialog.dismiss();

            // Each mobile string becomes a DicBean.Data with only its item name set, the form the
            // chooser dialog takes; an empty mobile list gives an empty list.
            List<DicBean.Data> list = new ArrayList<>();
            for (String item: bean.getMobile()) {
                DicBean.Data dataItem = new DicBean.Data();
                dataItem.setDicItemName(item);
                list.add(dataItem);
            }

            ServiceChooserDialog dialog = new ServiceChooserDialog(context);
            dialog.setOnItemSelectedListener(new ServiceChooserDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(String itemValue, String itemDesc) {
                    // The getter fills the clipboardManager field on first use, which is why the
                    // next line can use the field directly; if it stays null, both the copy and
                    // the toast are skipped.
                    if (getClipboardManager() != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, itemValue));
                        ToastUtils.showToast(context, "Sukses menyalin");
                    }

                }
            });
            dialog.setData(list);
        }
    };

    /**
     * The clipboard service is looked up once and cached in the field for later selections.
     */
    private ClipboardManager getClipboardManager() {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return clipboardManager;
    }

    // Built-in numbers shown when the service list could not be loaded
    private void showServiceNumbers() {
        List<DicBean.Data> list = new ArrayList<>();

        DicBean.Data item1 = new DicBean.Data();
        item1.setDicItemName("81100000001");

        DicBean.Data item2 = new DicBean.Data();
        item2.setDicItemName("81100000002");

        DicBean.Data item3 = new DicBean.Data();
        item3.setDicItemName("81100000003");

        DicBean.Data item4 = new DicBean.Data();
        item4.setDicItemName("81100000004");

        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);

        // The same copy-to-clipboard listener as the success path, so both lists behave alike once
        // an entry is picked.
        ServiceChooserDialog dialog = new ServiceChooserDialog(context);
        dialog.setOnItemSelectedListener(new ServiceChooserDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String itemValue, String itemDesc) {
                if (getClipboardManager() != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, itemValue));
                    ToastUtils.showToast(context, "Sukses menyalin");
                }

            }
        });
        dialog.setData(list);
    }

    @Override
    public boolean readArguments() {
        // Returns true without reading any extras.
        return true;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_feedback);

    }

    @Override
    public void initPresenter() {
        // The activity itself is the feedback callback, while the service-list callback is the
        // separate field object defined above.
        feedbackPresenter = new FeedBackPresenter(context);
        feedbackPresenter.setCallback(this);

        serviceListPresenter = new ServiceListPresenter(context);
        serviceListPresenter.setCallback(serviceListCallback);
    }
}
