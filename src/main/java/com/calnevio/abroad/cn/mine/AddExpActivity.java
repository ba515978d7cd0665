/*
 * Edits one work-experience entry in the list that SupplementEngActivity holds statically. The
 * intent extra "poistion" chooses the mode. An index of 0 or more loads that entry into the six
 * fields, and saving later writes back into the same object. The default of -1 creates a new entry
 * instead. Saving needs every field to be non-blank after trimming. It then either asks
 * SupplementEngActivity to refresh (edit mode) or appends the new bean through addList (add mode),
 * and closes the screen.
 */
package com.calnevio.abroad.cn.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.ExperienceCompanyBean;

/**
 * 工作经历: adds an experience to SupplementEngActivity's list, or edits the one at the extra
 * "poistion". Dates are typed as yyyy-MM-dd.
 */
public class AddExpActivity extends AppCompatActivity {

    private EditText ed_company, ed_start, ed_end, ed_job, ed_address, ed_content;
    private int poistion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_add_exp);
        // A value of -1 when the extra is absent selects add mode. Any other index must be valid
        // in SupplementEngActivity's list, or the get below throws.
        poistion = getIntent().getIntExtra("poistion", -1);
        ed_company = findViewById(R.id.ed_company);
        ed_start = findViewById(R.id.ed_start);
        ed_end = findViewById(R.id.ed_end);
        ed_job = findViewById(R.id.ed_job);
        ed_address = findViewById(R.id.ed_address);
        ed_content = findViewById(R.id.ed_content);
        if (poistion >= 0) {
            ExperienceCompanyBean bean = SupplementEngActivity.getlist().get(poistion);
            ed_company.setText(bean.getExperience_company());
            ed_start.setText(bean.getExperience_start_at());
            ed_end.setText(bean.getExperience_end_at());
            ed_job.setText(bean.getExperience_job_arr());
            ed_address.setText(bean.getExperience_address());
            ed_content.setText(bean.getExperience_content());
        }
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the six fields in a fixed order and stops at the first blank one, so
                // nothing is written unless all are filled. Whitespace-only text counts as blank
                // because of the trim.
                for (EditText field : new EditText[]{ed_company, ed_start, ed_end, ed_job, ed_address, ed_content}) {
                    if (TextUtils.isEmpty(field.getText().toString().trim())) {
                        Toast.makeText(AddExpActivity.this, "请填写完整的工作经历！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // In edit mode the list's own object is changed in place, so nothing needs to be
                // put back into the list. Only a notification follows.
                ExperienceCompanyBean bean = poistion >= 0 ? SupplementEngActivity.getlist().get(poistion) : new ExperienceCompanyBean();
                bean.setExperience_company(ed_company.getText().toString().trim());
                bean.setExperience_start_at(ed_start.getText().toString().trim());
                bean.setExperience_end_at(ed_end.getText().toString().trim());
                bean.setExperience_job_arr(ed_job.getText().toString().trim());
                bean.setExperience_address(ed_address.getText().toString().trim());
                bean.setExperience_content(ed_content.getText().toString().trim());
                if (poistion >= 0) {
                    SupplementEngActivity.notiy();
                } else {
                    SupplementEngActivity.addList(bean);
                }
                finish();
            }
        });
    }
}
