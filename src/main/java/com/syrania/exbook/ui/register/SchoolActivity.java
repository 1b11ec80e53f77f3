/*
 * Walks the user through picking a school, then a faculty, then a grade. The same screen serves
 * each level, with the "type" extra choosing the mode, or it picks only a school when the "action"
 * extra asks for that. School and faculty levels fetch their lists with a GET request, and the
 * grade level builds its list locally. Names are shown in a ListView and narrowed as the user
 * types. Each pick is passed to the next level through the SpUtils keys "school", "school_id" and
 * "faculty", and the grade level reads them back to post one SchoolEvent and close the chain. Each
 * instance listens on the default EventBus, so a MyEvent of type 300 finishes it.
 */
package com.syrania.exbook.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ListItemAdapter;
import com.syrania.exbook.bean.FacultyBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.SchoolBean;
import com.syrania.exbook.bean.SchoolEvent;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.setting.ProfileActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.SpUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述：选择学校/院系
 */
public class SchoolActivity extends BaseActivity {
  /**类型参数的键*/
  public static final String EXTRA_TYPE = "type";
  /**学校*/
  public static final int TYPE_SCHOOL = 0;
  /**院系*/
  public static final int TYPE_FACULTY = 1;
  /**年级*/
  public static final int TYPE_GRADE = 2;

  /**动作*/
  public static final int ACTION_PICK_SCHOOL = 21;

  private EditText searchInput;
  private ListView resultList;

  private ListItemAdapter adapter;
  /**
   * Search matches as SchoolInfo or FacultyInfo objects, kept index-aligned with filteredNames so
   * a tapped row in the filtered list maps back to the matching object.
   */
  private List<Object> filteredItems;
  /** 活动类型 */
  private int type;

  /**
   * Rows shown when not searching; for schools and faculties it is appended in response order into
   * a fresh list, so row i matches index i of schools or faculties.
   */
  private List<String> displayNames;
  private List<String> filteredNames;
  /**
   * Both stay null until a response is parsed; the search watcher returns early while both are
   * null, so in grade mode the screen never enters search mode.
   */
  private List<FacultyBean.FacultyInfo> faculties;
  private List<SchoolBean.SchoolInfo> schools;

  /**父组织id*/
  private int parentId;
  /** 是否是在搜索过程中 */
  boolean filtering = false;


  /**
   * Registers with the default EventBus before returning the layout, checking first so a repeated
   * call cannot register twice; onDestroy removes the registration.
   */
  @Override
  public int getContentId() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    return R.layout.activity_school;
  }

  @Override
  public View getContentView() {
    return null;
  }

  @Override
  protected boolean setIsTitleBar() {
    isSearchIcon = true;
    return true;
  }

  @Override
  protected void initView() {
    mBarSearchTv.setText("");
    searchInput = (EditText) findViewById(R.id.et_search_keyword);
    resultList = (ListView) findViewById(R.id.lv_search_result);

  }

  /**
   * Fills displayNames with sixteen grade labels, newest first, by counting down while i stays
   * above the lower bound.
   */
  private void loadYears(int startYear) {
    for (int i = 2017; i > 2001; i--) {
      displayNames.add(i +"级");
    }
  }

  @Override
  protected void initData() {
    // Every call creates new lists, and an existing adapter is pointed at the new displayNames so
    // rows appended later by the parsers belong to the list it shows.
    displayNames = new ArrayList<>();
    filteredNames = new ArrayList<>();
    filteredItems = new ArrayList<>();

    if (adapter == null) {
      adapter = new ListItemAdapter(mContext, displayNames);
      //  填充列表
      resultList.setAdapter(adapter);
    }else {
      adapter.setItems(displayNames);
    }


    // 获取数据
    Intent i = getIntent();
    // -1 means no id extra was given, which stops loading below; the levels this screen launches
    // always pass an id, and the grade level gets 0, which only needs to differ from -1.
    parentId = i.getIntExtra("id", -1);
    String school = i.getStringExtra("school");
    // A passed school name is stored with parentId as its id, the same keys a tapped school writes
    // before opening the faculty level.
    if (school != null) {
      SpUtils.putValue(mContext, "school",school);
      SpUtils.putValue(mContext, "school_id",""+parentId);
    }
    if (parentId == -1 ) {
      ToastUtils2.showToast("初始化错误,请返回重试");
    } else {
      // Pick-school mode is checked first and overrides "type"; its value 21 lies outside the 0 to
      // 2 type range, so every later switch on type can tell it apart.
      int action = i.getIntExtra("action", 0);
      if (action == ACTION_PICK_SCHOOL) {
        requestData("https://app.bookshop.example/stp/basedata/college/" + parentId);
        type = ACTION_PICK_SCHOOL;
        searchInput.setHint("请输入学校名称");
        mTitleNameTv.setText("选择学校");
      } else {
        type = i.getIntExtra("type", TYPE_SCHOOL);
        switch (type) {
          case TYPE_SCHOOL:
            requestData("https://app.bookshop.example/stp/basedata/college/" + parentId);
            mTitleNameTv.setText("选择学校");
            searchInput.setHint("请输入学校名称");
            break;
          case TYPE_FACULTY:
            requestData("https://app.bookshop.example/stp/basedata/faculty/" + parentId);
            mTitleNameTv.setText("选择院系");
            searchInput.setHint("请输入所在院系");
            break;
          // Grades need no request and no search hint, because the list is built in place.
          case TYPE_GRADE:
            loadYears(0);
            mTitleNameTv.setText("选择年级");
            break;
        }
      }
    }

  }

  /**
   * Sends a GET with the shared request params; on success the current type decides whether the
   * body is parsed as schools or faculties, and on failure only a toast is shown and the list
   * stays empty.
   */
  private void requestData(String url) {
    new HttpUtils().send(HttpRequest.HttpMethod.GET, url, HttpDealUtils.getRequestParams(null), new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        TestLogger.verbose("获取到学校json:" + json);
        if (type == TYPE_SCHOOL || type == ACTION_PICK_SCHOOL) {
          parseSchools(json);
        } else if (type == TYPE_FACULTY) {
          parseFaculties(json);
        }
      }

      @Override
      public void onFailure(HttpException e, String s) {
        TestLogger.verbose("获取到学校json失败:" + s);
        ToastUtils2.showToast("网络开小差了,请重试");
      }
    });
  }

  /**
   * On status 0 stores the faculties and appends each name in list order before refreshing the
   * adapter; any other status leaves faculties null, so search stays disabled.
   */
  private void parseFaculties(String json) {
    FacultyBean bean =JsonUtil.fromJson(json, FacultyBean.class);
    if (bean.getStatus() == 0) {
      faculties = bean.getObj();
      for (FacultyBean.FacultyInfo faculty : faculties) {
        displayNames.add(faculty.getFname());
      }
      // 通知适配器数据源变化
      adapter.setItems(displayNames);
    } else {
      ToastUtils2.showToast("服务器开小差了,请返回重试");
    }
  }

  /**
   * The school list is stored before the status check; on status 0 the names are appended in the
   * same order, so row i of displayNames is schools index i.
   */
  private void parseSchools(String json) {
    SchoolBean bean = JsonUtil.fromJson(json, SchoolBean.class);
    schools = bean.getObj();
    if (bean.getStatus()==0) {
      for (SchoolBean.SchoolInfo school : schools) {
        displayNames.add(school.getCollegename());
      }
      // 通知适配器数据源变化
      adapter.setItems(displayNames);
    } else {
      ToastUtils2.showToast("服务器开小差了,请重试");
    }
  }

  @Override
  protected void initListener() {
    resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each branch reads the tapped row from the list that is on screen: the filtered lists
        // while searching, otherwise displayNames or schools.
        switch (type) {
          // Opens a new instance at the faculty level with the chosen school's id as its parentId,
          // after storing the school name and id for the grade level to read.
          case TYPE_SCHOOL:
            Intent intent = new Intent(mContext, SchoolActivity.class);
            String school = null;
            if (filtering) {
              SchoolBean.SchoolInfo filteredObj = (SchoolBean.SchoolInfo) SchoolActivity.this.filteredItems.get(position);
              school = filteredObj.getCollegename();
              SpUtils.putValue(mContext, "school_id",""+filteredObj.getId());
              intent.putExtra("id", filteredObj.getId());
            } else {
              intent.putExtra("id", schools.get(position).getId());
              SpUtils.putValue(mContext, "school_id",""+schools.get(position).getId());
              school = schools.get(position).getCollegename();
            }
            // 跳转到院系页
            SpUtils.putValue(mContext, "school",school);
            // 进入下一级后, 是选择院系
            intent.putExtra("type", 1);
            startActivity(intent);
            break;

          // Stores the faculty name and opens the grade level with id 0, which passes the -1 check
          // in initData.
          case TYPE_FACULTY:
            Intent intent2 = new Intent(mContext, SchoolActivity.class);
            String faculty;
            if (filtering) {
              faculty = filteredNames.get(position);
            } else {
              faculty = displayNames.get(position);
            }
            SpUtils.putValue(mContext, "faculty",faculty);
            // 进入下一级后, 是选择年级
            intent2.putExtra("type", 2);
            intent2.putExtra("id", 0);
            startActivity(intent2);
            break;

          case TYPE_GRADE:
            // 选中了年级后, 一次性把所填的各项通过事件发出
            String grade = displayNames.get(position);
            String school_ = (String) SpUtils.getValue(mContext, "school", "");
            String faculty_ = (String) SpUtils.getValue(mContext, "faculty", "");
            String schoolId_ = (String) SpUtils.getValue(mContext, "school_id", "");
            // The activity list comes from ToastUtils2: one event with code 201 is posted for each
            // ProfileActivity found in it, and if there is none, a single event with code 205 is
            // posted.
            List<Activity> activities = ToastUtils2.getActivities();
            boolean isHaveProFile = false;
            for (Activity activity : activities) {
              if (activity instanceof ProfileActivity) {
                isHaveProFile = true;
                EventBus.getDefault().post(new SchoolEvent(school_, faculty_, displayNames.get(position), schoolId_, 201));
              }
            }
            if (!isHaveProFile) {
              EventBus.getDefault().post(new SchoolEvent(school_, faculty_, displayNames.get(position), schoolId_, 205));
            }
            //退出关闭activity 城市/学校
            for (Activity activity2 : activities) {
              // Finishes every SchoolActivity (this one included) and every ProvinceActivity in
              // the list after the event has been posted, which closes the whole picking chain.
              if ((activity2 instanceof SchoolActivity) || (activity2 instanceof ProvinceActivity)) {
                activity2.finish();
              }
            }
            break;
          // Posts the picked school with a null faculty and grade and code 205, then MyEvent 300,
          // which each registered instance receives in onEventMainThread and then finishes.
          case ACTION_PICK_SCHOOL:
            // 选中了学校后, 发出所选学校
            String actionPickSchool = null;
            String pickSchoolid = null;
            if (filtering) {
              SchoolBean.SchoolInfo obj = (SchoolBean.SchoolInfo) filteredItems.get(position);
              Intent intent3 = new Intent();
              intent3.putExtra("school", obj.getCollegename());
              intent3.putExtra("school_id", obj.getId());
              pickSchoolid = ""+obj.getId();
              actionPickSchool=obj.getCollegename();
            } else {
              actionPickSchool = schools.get(position).getCollegename();
              pickSchoolid = ""+schools.get(position).getId();
            }
            EventBus.getDefault().post(new SchoolEvent(actionPickSchool, null, null, pickSchoolid, 205));
            EventBus.getDefault().post(new MyEvent(300));
            break;
        }
      }
    });

    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Rebuilds the filtered lists on every edit with a plain substring match; for example, with
      // schools "North Tech" and "South Arts" and the input "Tech", only "North Tech" matches and
      // becomes position 0.
      @Override
      public void afterTextChanged(Editable s) {
        if (schools == null && faculties == null) {
          // 尚未成功获取学校/院系列表, 所以不必查询
          return;
        }

        // 每次内容变化时, 把匹配结果都放到列表里
        filteredItems.clear();    // 先清空旧数据
        filteredNames.clear();
        if (type == TYPE_SCHOOL || type == ACTION_PICK_SCHOOL) {
          // 查询学校
          for (int i = 0; i < schools.size(); i++) {
            SchoolBean.SchoolInfo school = schools.get(i);
            if (school.getCollegename().contains(s.toString())) {
              filteredItems.add(school);
              filteredNames.add(school.getCollegename());
            }
          }
        } else if (type == TYPE_FACULTY) {
          // 查询院系
          for (int i = 0; i < faculties.size(); i++) {
            FacultyBean.FacultyInfo facultyInfo = faculties.get(i);
            if (facultyInfo.getFname().contains(s.toString())) {
              filteredItems.add(facultyInfo);
              filteredNames.add(facultyInfo.getFname());
            }
          }
        }

        // An empty input matches every entry, because every string contains "", but it switches
        // filtering off and shows displayNames again, so clicks go back to the full lists.
        if (s.toString().length() == 0) {
          filtering = false;
          adapter.setItems(displayNames);
        } else {
          filtering = true;
          adapter.setItems(filteredNames);
        }
      }
    });

  }

  @Override
  protected void onDestroy() {
    // Unregisters after the base cleanup, matching the registration made in getContentId.
    super.onDestroy();
    TestLogger.debug("关闭了");
    EventBus.getDefault().unregister(this);
  }

  /**
   * EventBus calls this on the main thread for each posted MyEvent; only type 300 finishes the
   * screen, and every open instance receives it.
   */
  public void onEventMainThread(MyEvent event) {
    if (event.type == 300) {
      TestLogger.debug("收到关闭消息了:" + mTitleNameTv.getText().toString());
      finish();
    }
  }


}
