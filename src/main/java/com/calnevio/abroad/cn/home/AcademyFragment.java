/*
 * Fills the school-introduction tab from an AcademyDetailsBean. initContentView inflates the
 * layout, and initView looks up the text fields and configures the image slideshow. set, called by
 * AcademyDetailsActivity once the detail loads, writes each field and feeds the banner pictures to
 * the slideshow. setMenuVisibility hides or shows the root view, so the fragment disappears when
 * another tab becomes primary in the shared container.
 */
package com.calnevio.abroad.cn.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnevio.abroad.cn.ImageSlideshow;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.AcademyDetailsBean;
import com.calnevio.abroad.cn.fragment.BaseFragment;
import com.calnevio.abroad.cn.log.LoggerZL;

/**
 * 学校详情页
 */
public class AcademyFragment extends BaseFragment {
    private static final String TAG = "AcademyFragment";

    private TextView tv_good_major;
    private TextView tv_has_collect;
    private TextView tv_student;
    private TextView tv_content;

    private TextView tv_nature;
    private TextView tv_tuition_fee;
    private TextView tv_live_fee;
    private TextView tv_age;

    private ImageSlideshow imageSlideshow;

    private AcademyDetailsBean mAcademyDetailsBean;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 我们需要的就是这一句代码 将我们写的layout布局通过inflate 这个方法新建一个view
        // 这里初始化布局  初始化布局之后就是findviewById 这一系列的操作啦~
        View v = inflater.inflate(R.layout.fragment_academy_layout, container, false);
        return v;
    }





    @Override
    public void initView(View view) {
        tv_good_major = view.findViewById(R.id.tv_good_major);
        tv_has_collect = view.findViewById(R.id.tv_has_collect);
        tv_student = view.findViewById(R.id.tv_student);
        tv_content = view.findViewById(R.id.tv_content);

        tv_nature = view.findViewById(R.id.tv_nature);
        tv_tuition_fee = view.findViewById(R.id.tv_tuition_fee);
        tv_live_fee = view.findViewById(R.id.tv_live_fee);
        tv_age = view.findViewById(R.id.tv_age);

        imageSlideshow = view.findViewById(R.id.is_gallery);
        // Dot spacing, dot size and a 1000 delay value are set once here, before any image is
        // added.
        imageSlideshow.setDotSpace(12);
        imageSlideshow.setDotSize(12);
        imageSlideshow.setDelay(1000);

    }

    @Override
    public void initListener() {

    }

    /**
     * FragmentPagerAdapter.setPrimaryItem calls this with true for the newly shown tab and false
     * for the old one. It can arrive before the view is created, when getView() is still null,
     * hence the early return.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (this.getView() == null)
            return;
        if (visible) {
            this.getView().setVisibility(View.VISIBLE);
        } else {
            this.getView().setVisibility(View.GONE);
        }
    }


    public void set(AcademyDetailsBean mAcademyDetailsBean){

        this.mAcademyDetailsBean = mAcademyDetailsBean;
        tv_good_major.setText(mAcademyDetailsBean.getData().getGood_major());
        // The field named tv_has_collect shows the international rate with a percent sign
        // appended, so 12 shows as "12%".
        tv_has_collect.setText(this.mAcademyDetailsBean.getData().getInternational_rate()+"%");
        tv_student.setText(this.mAcademyDetailsBean.getData().getStudent());
        tv_content.setText(this.mAcademyDetailsBean.getData().getContent());
        tv_nature.setText(this.mAcademyDetailsBean.getData().getNature());
        // Fees are shown as a minimum amount, so a tuition_fee of 30000 displays as ">=¥30000".
        tv_tuition_fee.setText(">=¥"+this.mAcademyDetailsBean.getData().getTuition_fee());
        tv_live_fee.setText(">=¥"+this.mAcademyDetailsBean.getData().getLive_fee());
        tv_age.setText(this.mAcademyDetailsBean.getData().getSet_at());




        String pic = this.mAcademyDetailsBean.getData().getPic_banner();
        LoggerZL.i(TAG, "pic:"+pic);
        // Banner names are separated by the full-width comma "，". For example, "a.jpg，b.jpg" adds
        // two URLs under the uploads base.
        String arr[] = pic.split("，");
        if (arr.length>0){
            for (int s=0;s<arr.length;s++){
                imageSlideshow.addImageUrl("https://www.studyabroad-api.example/uploads/"+arr[s]);
                LoggerZL.i(TAG, "tup:"+arr[s]);
            }
        }
        // commit is called only after every URL has been added.
        imageSlideshow.commit();

    }
}
