/*
 * A horizontal step indicator with up to three steps, each shown as a text label plus an image.
 * setStepCounts hides or shows the third step and the divider before it. setCurrentStep marks one
 * label as selected and swaps earlier steps from text to their image. The two calls are
 * independent and touch different views, so callers set the count and the current step separately,
 * in either order.
 */
package com.sc.lazada.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.wallet.WalletResource;

public class WithDrawalStepView extends LinearLayout{

    private Context context;
    private TextView step1TextView;
    private TextView step2TextView;
    private TextView step3TextView;
    private ImageView step1ImageView;
    private ImageView step2ImageView;
    private ImageView step3ImageView;
    private View divideLine2;
    private FrameLayout step3Layout;


    public WithDrawalStepView(Context context) {
        this(context, null);
    }

    public WithDrawalStepView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WithDrawalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Centres the inflated step row horizontally within this LinearLayout.
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(WalletResource.layout.layout_withdrawal_step,this,true);
        step1TextView = (TextView) findViewById(WalletResource.id.step_first_text);
        step2TextView = (TextView) findViewById(WalletResource.id.step_second_text);
        step3TextView = (TextView) findViewById(WalletResource.id.step_third_text);
        step1ImageView = (ImageView) findViewById(WalletResource.id.step_first_image);
        step2ImageView = (ImageView) findViewById(WalletResource.id.step_second_image);
        step3ImageView = (ImageView) findViewById(WalletResource.id.step_third_image);
        step3Layout = (FrameLayout) findViewById(WalletResource.id.step_third_layout);
        divideLine2 = findViewById(WalletResource.id.divide_line_2);
    }

    /**
     * 设置总步骤数
     *
     * @param stepCounts 2或者3步
     */
    public void setStepCounts(int stepCounts){
        // Only 2 and 3 are handled; any other count leaves visibility as it was.
        switch (stepCounts){
            case 2:
                step3Layout.setVisibility(GONE);
                divideLine2.setVisibility(GONE);
                break;
            case 3:
                step3Layout.setVisibility(VISIBLE);
                divideLine2.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 设置当前步骤，默认步骤3为可点击状态
     */
    public void setCurrentStep(int step){
        // Passes false, so the step 3 label's enabled state is not changed.
        setCurrentStep(step,false);
    }
    /**
     * 设置当前步骤，可设置步骤3是否可点击
     *
     * @param blockStep3Action step3是否被置灰禁用点击
     */
    public void setCurrentStep(int step,boolean blockStep3Action){
        // Each case sets selection on all three labels but changes visibility only for the views
        // it lists. Case 1 touches only the images, so label visibility stays as earlier calls
        // left it. Example: setCurrentStep(3) hides labels 1 and 2, shows images 1 and 2, and
        // selects label 3. Values outside 1 to 3 change nothing.
        switch (step){
            case 1:
                step1TextView.setSelected(true);
                step2TextView.setSelected(false);
                step3TextView.setSelected(false);
                step1ImageView.setVisibility(GONE);
                step2ImageView.setVisibility(GONE);
                step3ImageView.setVisibility(GONE);
                break;
            case 2:
                step1TextView.setSelected(false);
                step2TextView.setSelected(true);
                step3TextView.setSelected(false);

                // The finished step's label is replaced by its image, which is set VISIBLE on the
                // next line.
                step1TextView.setVisibility(GONE);
                step1ImageView.setVisibility(VISIBLE);
                step2ImageView.setVisibility(GONE);
                step3ImageView.setVisibility(GONE);
                break;
            case 3:
                step1TextView.setSelected(false);
                step2TextView.setSelected(false);
                step3TextView.setSelected(true);

                step1TextView.setVisibility(GONE);
                step2TextView.setVisibility(GONE);
                step1ImageView.setVisibility(VISIBLE);
                step2ImageView.setVisibility(VISIBLE);
                step3ImageView.setVisibility(GONE);
                // The label is disabled only when blockStep3Action is true; with false its enabled
                // state is left as it was.
                if (blockStep3Action){
                    step3TextView.setEnabled(false);
                }
                break;
        }
    }
}
