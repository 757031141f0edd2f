/*
 * Shows a fixed disclaimer under a title bar whose back text closes the screen. The text comes
 * from the content template, with its app_name placeholder replaced by 邻水信息港 when the view is
 * filled.
 */
package com.zalteno.ccoocity.ui.my.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;

public class ZheRenResponsibilityActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Built once when the class is initialized, so PreferencesManager.getCustomerCompanyName() is
     * read at that moment. Later changes to the company name are not reflected while the class
     * stays loaded.
     */
    public static final String content = "1、一切移动用户在下载并浏览“app_name”软件时均被视为已经仔细阅读本条款并完全同意。凡以任何方式登录本APP，或直接、间接使用本APP资料者，均被视为自愿接受本网站相关声明和用户服务协议的约束。\n\n\n" +
            "2、“app_name”转载的内容并不代表“app_name”之意见及观点，也不意味着本网赞同其观点或证实其内容的真实性。\n\n" +
            "3、“app_name”转载的文字、图片、音视频等资料均由本APP用户提供，其真实性、准确性和合法性由信息发布人负责。“app_name”不提供任何保证，并不承担任何法律责任。\n\n" +
            "4、“app_name”所转载的文字、图片、音视频等资料，如果侵犯了第三方的知识产权或其他权利，责任由作者或转载者本人承担，本APP对此不承担责任。\n\n" +
            "5、“app_name”不保证为向用户提供便利而设置的外部链接的准确性和完整性，同时，对于该外部链接指向的不由“app_name”实际控制的任何网页上的内容，“app_name”不承担任何责任。\n\n" +
            "6、用户明确并同意其使用“app_name”网络服务所存在的风险将完全由其本人承担；因其使用“app_name”网络服务而产生的一切后果也由其本人承担，“app_name”对此不承担任何责任。 \n\n" +
            "7、除“app_name”注明之服务条款外，其它因不当使用本APP而导致的任何意外、疏忽、合约毁坏、诽谤、版权或其他知识产权侵犯及其所造成的任何损失，“app_name”概不负责，亦不承担任何法律责任。\n\n" +
            "8、对于因不可抗力或因黑客攻击、通讯线路中断等“app_name”不能控制的原因造成的网络服务中断或其他缺陷，导致用户不能正常使用“app_name”，“app_name”不承担任何责任，但将尽力减少因此给用户造成的损失或影响。\n\n" +
            "9、禁止制作、复制、发布和传播具有反动、淫秽、色情、暴力、凶杀等内容的信息，一经发现立即删除。若您因此触犯法律，一切后果自负，我们对此不承担任何责任。\n\n" +
            "10、本声明未涉及的问题请参见国家有关法律法规，当本声明与国家有关法律法规冲突时，以国家法律法规为准。\n\n" +
            "11、本网站相关声明版权及其修改权、更新权和最终解释权均属" + PreferencesManager.getCustomerCompanyName() + "所有。";
    private TextView backText;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aboutwe_layout2);
        backText = findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        titleText = findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("免责声明");
        TextView contentTv = findViewById(R.id.contentTv);
        // replaceAll treats app_name as a regex, but it has no special characters, so every
        // occurrence is replaced literally. For example, “app_name”软件 becomes “邻水信息港”软件, and the
        // quotes are kept.
        contentTv.setText(content.replaceAll("app_name", "邻水信息港"));
    }

    @Override
    public void onClick(View v) {
        // Only the back text is registered with this listener, so any click reaching it closes the
        // screen.
        finish();
    }
}
