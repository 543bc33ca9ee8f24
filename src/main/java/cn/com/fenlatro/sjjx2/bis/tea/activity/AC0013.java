/*
 * Shows a read-only agreement page whose title and body text are picked by the "secretFlg" string
 * extra of the launching intent. A value of "1" shows the service agreement, and any other value
 * shows the privacy policy. onIcCreate runs four steps in order: it sets the layout, looks up the
 * views, fills the text, then wires the listener. initData writes into the TextViews that initView
 * looks up, so initView has to run first. The back button is the only view given a listener here,
 * and onResultReceived ignores every result.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

public class AC0013 extends SchBaseActivity {

    private ImageView mibBackOrMenu;
    private ImageView mibAddOrEdit;

    private TextView   mtvTitle;
    private TextView   tvAgreement;

    // "1" 显示服务协议，其他显示隐私政策
    private String     mSecretFlg;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView runs, because findViewById searches this content
        // view and would return null for every id otherwise.
        this.setContentView(R.layout.activity_ac0013);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mibBackOrMenu = (ImageView) findViewById(R.id.ibBackOrMenu);
        this.mibAddOrEdit = (ImageView) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE keeps the hidden button's space in the title bar, so the
        // title keeps the position the layout gives it.
        this.mibAddOrEdit.setVisibility(View.INVISIBLE);
        this.mtvTitle = (TextView) findViewById(R.id.tvTitle);
        this.tvAgreement = (TextView) findViewById(R.id.tvAgreement);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The caller must put extras on the intent, because getExtras() returns null when there
        // are none and the chained getString call would then throw.
        mSecretFlg = this.getIntent().getExtras().getString("secretFlg");

        // For example, a secretFlg of "1" takes this branch, while "0", "2" or any other string
        // falls through to the privacy policy.
        if (StringUtil.isEquals("1", mSecretFlg)) {
            // 服务协议
            this.mtvTitle.setText("服务协议");
            // The agreement is a hard-coded string; full-width ideographic spaces indent each
            // paragraph and "\n" separates clauses.
            this.tvAgreement
                .setText("　　1、服务条款的确认和接纳\n　　本网站及APP的各项内容和服务的所有权归本公司拥有。用户在接受本服务之前，请务必仔细阅读本条款。用户使用服务，或通过完成注册程序，表示用户接受所有服务条款。\n　　\n　　2、用户同意：\n　　如果用户提供的资料不准确，本网站有结束服务的权利。\n　　本网站及APP将不公开用户的姓名、地址、电子邮箱、帐号和电话号码等信息（请阅隐私保护条款）。\n　　用户在本网站和APP的任何行为必须遵循：\n　　(1) 传输资料时必须符合中国有关法规。\n　　(2) 使用信息服务不作非法用途和不道德行为。\n　　(3) 不干扰或混乱网络服务。\n　　(4) 遵守所有使用服务的网络协议、规定、程序和惯例。用户的行为准则是以因特网法规，政策、程序和惯例为根据的。\n　　\n　　3、服务条款的修改\n　　本网站及APP有权在必要时修改条款，将会在页面公布。\n　　如果不接受所改动的内容，用户可以主动取消自己的会员资格。如果您不取消自己的会员资格，则视为接受服务条款的变动。\n　　\n　　4、 用户的帐号、密码和安全性\n　　一旦成功注册成为会员，您将有一个密码和用户名。\n　　用户将对用户名和密码的安全负全部责任。另外，每个用户都要对以其用户名进行的所有活动和事件负全责。您可以随时改变您的密码。\n　　用户若发现任何非法使用用户帐号或存在安全漏洞的情况，请立即通告本公司。\n　　\n　　5、拒绝提供担保\n　　用户明确同意使用本公司服务，由用户个人承担风险。\n　　本网站及APP不担保服务一定满足用户的要求，也不担保服务不会中断，对服务的及时性、安全性、出错发生都不作担保。\n　　用户理解并接受：任何通过服务取得的信息资料的可靠性有用性取决于用户自己的判断，用户自己承担所有风险和责任。\n　　\n　　6、有限责任\n　　本网站及APP对任何由于使用服务引发的直接、间接、偶然及继起的损害不负责任。\n　　这些损害可能来自（包括但不限于）：不正当使用服务，或传送的信息不符合规定等。\n　　\n　　7、对用户信息的存储和限制\n　　本网站及APP不对用户发布信息的删除或储存失败负责，本公司有判定用户的行为是否符合服务条款的要求和精神的保留权利。如果用户违背了服务条款的规定，有中断对其提供服务的权利。\n　　\n　　8、结束服务\n　　本网站及APP可随时根据实际情况中断一项或多项服务，不需对任何个人或第三方负责或知会。\n　　同时用户若反对任何服务条款的建议或对后来的条款修改有异议，或对服务不满，用户可以行使如下权利：\n　　(1) 不再使用本公司的服务。\n　　(2) 通知本公司停止对该用户的服务。\n　　\n　　9、信息内容的所有权\n　　本公司的信息内容包括：文字、软件、声音、相片、录象、图表；以及其它信息，所有这些内容受版权、商标、标签和其它财产所有权法律的保护。\n　　用户只能在授权下才能使用这些内容，而不能擅自复制、再造这些内容、或创造与内容有关的派生产品。\n　　\n　　9、隐私保护条款\n　　本网站及APP将严格保守用户的个人隐私，承诺未经过您的同意不将您的个人信息任意披露。\n　　但在以下情形下，我们将无法再提供您前述保证而披露您的相关信息。这些情形包括但不限于：\n　　* 当您在本网站的行为违反的服务条款，或可能损害他人权益或导致他人遭受损害，只要我们相信披露您的个人资料是为了辨识、联络或采取法律行动所必要的行动时。\n　　* 法律法规所规定的必须披露或公开的个人信息。\n　　* 当司法机关或其它有权机关依法执行公务，要求提供特定个人资料时，我们必须给予必要的配合。\n　　\n　　10、适用法律\n　　上述条款将适用中华人民共和国的法律，所有的争端将诉诸于本网所在地的人民法院。\n　　如发生服务条款与中华人民共和国法律相抵触时，则这些条款将完全按法律规定重新解释，而其它条款则依旧保持约束力。\n");
        } else {
            // 隐私政策
            this.mtvTitle.setText("隐私政策");
            this.tvAgreement
                .setText("本应用非常重视用户隐私政策并严格遵守相关的法律规定。请您仔细阅读《隐私政策》后再继续使用。如果您继续使用我们的服务，表示您已经充分阅读和理解我们协议的全部内容。\n\n本app尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更优质的服务，本应用会按照本隐私权政策的规定使用和披露您的个人信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，本应用不会将这些信息对外披露或向第三方提供。本应用会不时更新本隐私权政策。\u00a0您在同意本应用服务使用协议之时，即视为您已经同意本隐私权政策全部内容。\n\n1.\u00a0适用范围\n\n(a)\u00a0在您注册本应用app帐号时，您根据app要求提供的个人注册信息；\n\n(b)本应用严禁用户发布不良信息，如裸露、色情和亵渎内容，发布的内容我们会进行审核，一经发现不良信息，会禁用该用户的所有权限，予以封号处理。\n\n2.\u00a0信息使用\n\n(a)本应用不会向任何无关第三方提供、出售、出租、分享或交易您的个人登录信息。如果我们存储发生维修或升级，我们会事先发出推送消息来通知您，请您提前允许本应用消息通知。\n\n(b)\u00a0本应用亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何本应用平台用户如从事上述活动，一经发现，本应用有权立即终止与该用户的服务协议。\n\n3.\u00a0信息披露\n\n在如下情况下，本应用将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：\n\n(a)\u00a0未经您事先同意，我们不会向第三方披露；\n\n(b)\u00a0根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n\n(c)\u00a0如您出现违反中国有关法律、法规或者本应用服务协议或相关规则的情况，需要向第三方披露；\n\n(d)\u00a0如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；\n\n4.\u00a0信息存储和交换\n\n本应用收集的有关您的信息和资料将保存在本应用及（或）其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或本应用收集信息和资料所在地的境外并在境外被访问、存储和展示。\n\n5. Cookie的使用\n\n(a)\u00a0在您未拒绝接受cookies的情况下，本应用会在您的计算机上设定或取用cookies\u00a0，以便您能登录或使用依赖于cookies的本应用平台服务或功能。本应用使用cookies可为您提供更加周到的个性化服务，包括推广服务。\n\n(b)\u00a0您有权选择接受或拒绝接受cookies。您可以通过修改浏览器设置的方式拒绝接受cookies。但如果您选择拒绝接受cookies，则您可能无法登录或使用依赖于cookies的本应用网络服务或功能。\n\n(c)\u00a0通过本应用所设cookies所取得的有关信息，将适用本政策。\n\n6.本隐私政策的更改\n\n(a)如果决定更改隐私政策，我们会在本政策中、本公司网站中以及我们认为适当的位置发布这些更改，以便您了解我们如何收集、使用您的个人信息，哪些人可以访问这些信息，以及在什么情况下我们会透露这些信息。\n\n(b)本公司保留随时修改本政策的权利，因此请经常查看。如对本政策作出重大更改，本公司会通过网站通知的形式告知。\n\n请您妥善保护自己的个人信息，仅在必要的情形下向他人提供。如您发现自己的个人信息泄密，尤其是本应用用户名及密码发生泄露，请您立即联络本应用客服，以便本应用采取相应措施。\n\n感谢您花时间了解我们的隐私政策！我们将尽全力保护您的个人信息和合法权益，再次感谢您的信任！\n");
        }

    }

    @Override
    public void setOnClickListener() {
        // The activity itself is the listener, so taps on the back button reach onClick below.
        this.mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            // Closes this page the same way the system back key does, returning to whichever
            // screen started it.
            this.onBackPressed();
            break;

        default:
            break;
        }
    }

    @Override
    public void onResultReceived(String result, String webMethod) {

        // No case is handled, so every web method result is dropped. A null webMethod would throw
        // here, because switching on a null String raises NullPointerException.
        switch (webMethod) {

        default:
            break;
        }
    }
}
