/*
 * Library-card (reader) certification screen. Name and account are pre-filled from the stored
 * user, and loadCollegeInfo fetches the college for cid to set the hint views and the
 * forget-password URL. A SchoolEvent of type 205 replaces cid, fills the blank userBean with
 * school, college and classes, and reloads the college. On confirm, searchOnClick validates the
 * form and PUTs it to auth_student. A status of 0 leads saveUserInfo to PUT userBean's fields,
 * after which the screen finishes and posts MyEvent(205) and RefrushEvent(209). EventBus
 * registration is done in getContentId and undone in onDestroy.
 */
package com.syrania.exbook.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.LibSchoolBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.RefrushEvent;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.SchoolEvent;
import com.syrania.exbook.bean.SchoolInfo;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.register.ProvinceActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryCertifiActivity extends BaseActivity {
    public static final String actionKey = "action";
    private TextView isHintView;
    private TextView bannerHintView;
    private TextView hintTextView;
    private  EditText accountEdit,nameEdit;
    private  EditText passwordEdit;
    private String realName;
    private  TextView schoolTextView;
    private  View schoolSelectView;
    private View forgetPasswordView;
    private String studentCode;
    private String codePwd;
    private String school;
    /**
     * Set from the stored user in initView and again in initData, and overwritten by a
     * SchoolEvent. It is appended to the college URL and sent in the auth body.
     */
    private String cid;
    /**
     * Written only by schoolListCallback: true when cid equals the id of one of the returned
     * schools.
     */
    boolean schoolMatched;
    /**
     * Created blank in initData and filled only by onEventMainThread, so its school, college and
     * classes stay unset until a school is picked.
     */
    private UserBean userBean;

    @Override
    public int getContentId() {
        // Guarded with isRegistered so that calling getContentId again does not register this
        // subscriber a second time. onDestroy unregisters it.
        EventBus eventBus=EventBus.getDefault();
        if(!eventBus.isRegistered(this)){
            eventBus.register(this);
        }
        return R.layout.activity_library_certifi;
    }
    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        // Turns on the title bar's right-hand action. initView labels it with the confirm text,
        // and this class handles its clicks in searchOnClick.
        isSearchIcon=true;
        return true;
    }

    @Override
    protected void initView() {
        mBarSearchTv.setText("确定");
        // Pre-fills the school, cid, name and account from the stored user. Name and account are
        // only set when non-empty, so an empty stored value leaves the EditText as the layout
        // defines it.
        UserBean userBean= DbHelper.getUser(mContext);
        school=userBean.getSchool();
        cid=userBean.getCid();
        String realname=userBean.getRealname();
        String studentcode=userBean.getStudentcode();
        TestLogger.verbose("获取到了id:"+cid);
        mTitleNameTv.setText("读者认证");
        nameEdit= (EditText) findViewById(R.id.el_name);
        if(!TextUtils.isEmpty(realname))  nameEdit.setText(realname);
        accountEdit = (EditText) findViewById(R.id.el_account);
        if(!TextUtils.isEmpty(studentcode))  accountEdit.setText(studentcode);
        passwordEdit = (EditText) findViewById(R.id.el_password2);
         schoolTextView= (TextView) findViewById(R.id.tv_school);
        bannerHintView = (TextView)findViewId(R.id.tv_banner_hint);
        schoolTextView.setText(school);
        schoolSelectView=findViewById(R.id.tv_select_school);
        hintTextView = (TextView) findViewById(R.id.tv_hint);
        forgetPasswordView=findViewById(R.id.tv_forget_password);
        isHintView=(TextView) findViewById(R.id.tv_is_hint);

    }

    @Override
    protected void initData() {
        // loadCollegeInfo builds its URL from cid at call time, so it uses the value cid already
        // holds, not the one assigned on the next line.
        userBean=new UserBean();
        loadCollegeInfo();
        cid=DbHelper.getUser(mContext).getCid();
    }

    @Override
    protected void initListener() {
        // The picked school does not come back as an activity result. It comes back through
        // onEventMainThread as a SchoolEvent.
        schoolSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mContext, ProvinceActivity.class);
                startActivity(intent);
            }
        });
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // The tag holds the change-password URL that loadCollegeInfo stores. It is null
                  // when the college is closed (opening 0), under maintenance (opening 2) or
                  // failed to load, and in those cases the toast is shown instead.
                  String uri= (String) v.getTag();
                if(TextUtils.isEmpty(uri)){
                    ToastUtils2.show("未开放该校链接,请自行前往官网修改");
                }else{
                    Intent  intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void searchOnClick(View view) {
        realName=nameEdit.getText().toString();
        studentCode=accountEdit.getText().toString();
        codePwd=passwordEdit.getText().toString();

        // Only the account and the name are checked. An empty password is still sent.
        if(validateInput()){
            showProgressDialog("绑定借阅证中,这个过程耗时较长,请耐心等候...");
            JSONObject jsonObject=new JSONObject();
            try {
                // Uses the school from a picked SchoolEvent when there is one, otherwise the
                // stored school read in initView.
                jsonObject.put("school",userBean.getSchool()!=null?userBean.getSchool():school);
                jsonObject.put("realName",realName);
                jsonObject.put("studentCode",studentCode);
                jsonObject.put("codePwd",codePwd);
                jsonObject.put("cid",cid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply arrives in getResponseForHttp. The progress dialog stays up until that
            // method or saveUserInfo dismisses it.
            getHttpData(HttpDealUtils.getToken(),jsonObject.toString(), HttpRequest.HttpMethod.PUT,"https://app.readerhub.example/stp/user/auth_student");
        }
    }
    /**
     * Reports only the first problem, checking the account before the name. With both fields
     * empty, only the account toast appears.
     */
    private boolean validateInput() {
        boolean isValid=false;
        if(TextUtils.isEmpty(studentCode)){
            ToastUtils2.show("您没有输入借阅证账号");
        }else if(TextUtils.isEmpty(realName)){
            ToastUtils2.show("您没有输入真实姓名");
        }else{
            isValid=true;
        }
        return isValid;
    }
    @Override
    protected void getResponseForHttp(int what, String response) {
        // Success needs both an HTTP 200 and a parsed body with status 0. For example, a 200 with
        // status 1 shows the server's msg, and a 200 whose body does not parse shows the generic
        // failure text.
        if(what==200){
            TestLogger.verbose("验证学籍成功:"+response);
            RespondBean respondBean = JsonUtil.fromJson(response, RespondBean.class);
            if(respondBean!=null&&respondBean.getStatus()==0){
                ToastUtils2.show("学籍验证成功");
                // The dialog is not dismissed here because saveUserInfo's callbacks do it.
                saveUserInfo();
            }else{
                dismissProgressDialog();
                ToastUtils2.show(respondBean!=null?respondBean.getMsg():"学籍验证失败,请稍后再试");
            }
        }else{
            dismissProgressDialog();
            TestLogger.verbose("验证学籍失败:"+response);
            ToastUtils2.show("学籍验证失败,请稍后再试");
        }
    }
    /**
     * Finishes and then notifies other subscribers through EventBus with codes 205 and 209.
     */
    private void finishAndNotify(){
        finish();
        EventBus.getDefault().post(new MyEvent(205));
        EventBus.getDefault().post(new RefrushEvent(209));
    }
    private void saveUserInfo() {
        JSONObject jsonObject=new JSONObject();
        try {
            // These values come only from a SchoolEvent. If no school was picked, userBean's unset
            // getters are sent.
            jsonObject.put("school",userBean.getSchool());
            jsonObject.put("cid",userBean.getCid());
            jsonObject.put("college",userBean.getCollege());
            jsonObject.put("classes",userBean.getClasses());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks dismiss and finish in the same way, so a failed profile save still closes
        // the screen after a successful certification.
        new HttpUtils().send(HttpRequest.HttpMethod.PUT, "https://app.readerhub.example/stp/user", HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), jsonObject.toString()), new JsonCallback<RespondBean>(RespondBean.class) {
            @Override
            protected void onSuccess(RespondBean respondBean) {
                dismissProgressDialog();
                finishAndNotify();
            }

            @Override
            protected void onFailure(String msg) {
                dismissProgressDialog();
               finishAndNotify();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void onEventMainThread(SchoolEvent event) {
        // Only events of type 205 are handled, and all other types are ignored.
        if(event.type==205){
            String school=event.getSchool();
            cid=event.cid;
            userBean.setSchool(school);
            userBean.setCollege(event.getFaculty());
            userBean.setClasses(event.getClasses());
            userBean.setCid(cid);
            schoolTextView.setText(school);
            // Reloads the college for the new cid, which resets the hints and the forget-password
            // URL.
            loadCollegeInfo();
        }
    }

    /**
     * Walks the returned list, casting each item to SchoolInfo, and compares cid with the item id
     * turned into a string. For example, cid "12" matches id 12 because ""+12 is "12". A match
     * hides both hint views and returns early. If nothing matches, both are shown.
     */
    HttpCallback<BaseListBean> schoolListCallback=new HttpCallback<BaseListBean>() {
        @Override
        public void onSucceed(int what, Response<BaseListBean> response) {
            for(Object item:response.get().getObj()){
                SchoolInfo obj=(SchoolInfo) item;
                if(cid.equals(""+obj.getId())){
                    //此时选中的学校正确
                    isHintView.setVisibility(View.GONE);
                    bannerHintView.setVisibility(View.GONE);
                    schoolMatched=true;
                    return;
                }
            }
            schoolMatched=false;
            bannerHintView.setVisibility(View.VISIBLE);
            isHintView.setVisibility(View.VISIBLE);
        }
        // Leaves schoolMatched and the hint views as they were.
        @Override
        public void onFailed(int what, Response<BaseListBean> response) {

        }
    };
    /**
     * Branches on the college's opening value. 0 shows both banners and hides the text hint. 2
     * shows a red maintenance message and hides the banners. Any other value stores the
     * change-password URL and shows the notice in gray, or hides the hint when there is no notice.
     * In every branch except the last, the forget-password tag is cleared.
     */
    private void loadCollegeInfo(){
        new HttpUtils().send(HttpRequest.HttpMethod.GET, "https://app.readerhub.example/stp/college/" + cid, HttpDealUtils.buildTokenParams(HttpDealUtils.getToken()), new JsonCallback<LibSchoolBean>(LibSchoolBean.class) {
            @Override
            protected void onSuccess(LibSchoolBean school) {
               // This also closes a dialog left open by searchOnClick, since both paths share the
               // activity's progress dialog.
               dismissProgressDialog();
                SchoolInfo schoolInfo = school.getObj();
                if (schoolInfo.getOpening() == 0) {
                    forgetPasswordView.setTag(null);
                    bannerHintView.setVisibility(View.VISIBLE);
                    isHintView.setVisibility(View.VISIBLE);
                    hintTextView.setVisibility(View.GONE);
                } else if(schoolInfo.getOpening() == 2){
                    forgetPasswordView.setTag(null);
                    hintTextView.setVisibility(View.VISIBLE);
                    hintTextView.setTextColor(Color.RED);
                    hintTextView.setText("学校服务器维护中,暂时无法绑定借阅证");
                    isHintView.setVisibility(View.GONE);
                    bannerHintView.setVisibility(View.GONE);

                }else{
                    forgetPasswordView.setTag(schoolInfo.getChangePswUrl());
                    if(TextUtils.isEmpty(schoolInfo.getNotice())){
                        hintTextView.setVisibility(View.GONE);
                    }else{
                        hintTextView.setVisibility(View.VISIBLE);
                        hintTextView.setTextColor(Color.GRAY);
                        hintTextView.setText("提示:" + schoolInfo.getNotice());
                    }
                    isHintView.setVisibility(View.GONE);
                    bannerHintView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailure(String msg) {
                // On failure only the tag is cleared, so the forget-password tap shows the toast.
                // The hint visibility is left unchanged.
                forgetPasswordView.setTag(null);
            }
        });
    }

}
