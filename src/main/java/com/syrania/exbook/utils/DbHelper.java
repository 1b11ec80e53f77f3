/*
 * Wraps xUtils DbUtils access to five SQLite files. userInfo.db holds the current user and shelf
 * settings, user_data.db caches a list of users, article.db stores circle drafts, zhan.db records
 * favourited ids, and read_note.db keeps per-file reading notes with bookmarks as JSON. Only the
 * userInfo.db handle is kept in a static field; the other getters build a DaoConfig and call
 * DbUtils.create on every access. Most data methods catch DbException and print it, returning null
 * or false where they return anything, while findReadNoteByPath, findReadNoteById and getMarks let
 * it propagate.
 */
package com.syrania.exbook.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.bean.MarkBean;
import com.syrania.exbook.bean.ReadNoteBean;
import com.syrania.exbook.bean.ShelfBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.ZhanBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理类
 *
 */
public class DbHelper {

	
	/**
	 * Set once by initUserDb; getLastShelf also reassigns it from initUserDb's result, which is
	 * this same instance.
	 */
	private static DbUtils userDbUtils=null;//用户信息数据库
	private static final String USER_INFO_DB_NAME="userInfo.db";//用户信息数据库名字
	private static final String USER_DATA_DB_NAME="user_data.db";//用户数据缓存数据库名字
	private static final String READ_NOTE_DB_NAME="read_note.db";//阅读笔记数据库名字
	private static final String ZHAN_DB_NAME="zhan.db";//收藏
	private static final String ARTICLE_DB_NAME="article.db";//文章缓存数据库名字
	/**
	 * 创建用户信息数据库
	 */
	public static DbUtils initUserDb(Context context){
		DbUtils.DaoConfig daoConfig=new DbUtils.DaoConfig(context);
		daoConfig.setDbName(USER_INFO_DB_NAME);
		daoConfig.setDbVersion(1);
		// Only the first call's config is used; later calls build a DaoConfig that is discarded
		// and get the cached handle back.
		if(userDbUtils==null){
			userDbUtils=DbUtils.create(daoConfig);
		}
		
		return userDbUtils;
	}
	
	/**
	 * 获取最后一个用户信息
	 */
	public static UserBean getLastUser(Context context){
		initUserDb(context);
		List<UserBean> users=null;
		UserBean user=null;
		try {
			// saveUser drops the table before each save, so normally one row exists and the last
			// row is the current user. Returns null when findAll returns null or no rows, or throws.
			users=userDbUtils.findAll(UserBean.class);
			if(users!=null&&!users.isEmpty()){
				user=users.get(users.size()-1);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * 保存用户信息
	 */
	public static void saveUser(Context context,UserBean user){
		initUserDb(context);
		try {
			// Dropping before saving keeps at most one user row in userInfo.db, which getLastUser
			// depends on.
			userDbUtils.dropTable(UserBean.class);
			userDbUtils.save(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 用户信息更新
	 */
	public static void updateUser(Context context,UserBean user){
		initUserDb(context);
		try {
			// xUtils matches the row by the bean's id, so the bean should carry the id of the
			// stored user, such as one obtained from getLastUser.
			userDbUtils.update(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存最新的书架装饰信息
	 */
	public static void saveShelf(Context context,ShelfBean shelf){
		initUserDb(context);
		try {
			// Same replace-by-drop pattern as saveUser, so getLastShelf normally sees a single row
			// and returns it.
			userDbUtils.dropTable(ShelfBean.class);
			userDbUtils.save(shelf);
		}catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取最新的书架配置信息
	 */
	public static ShelfBean getLastShelf(Context context){
		userDbUtils=initUserDb(context);
		List<ShelfBean> shelfs=null;
		ShelfBean shelf=null;
		try {
			shelfs=userDbUtils.findAll(ShelfBean.class);
			// Returns null when findAll yields null or no rows, or when it throws.
			if(shelfs!=null&&!shelfs.isEmpty()){
				shelf=shelfs.get(shelfs.size()-1);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return shelf;
	}
/**------------------------------------------------------------文章圈缓存数据库-------------------------------------------*/
	
	/**
	 * 获取文章圈缓存数据库
	 */
	public static DbUtils getArticleDb(Context context){
		// Nothing is stored in this class; each call builds a new DaoConfig and asks
		// DbUtils.create for the article.db handle.
		DbUtils.DaoConfig daoConfig=new DbUtils.DaoConfig(context);
		daoConfig.setDbName(ARTICLE_DB_NAME);
		daoConfig.setDbVersion(1);
		DbUtils dbUtils=null;
		if(dbUtils==null){
			dbUtils=DbUtils.create(daoConfig);
		}
		
		return dbUtils;
	
	}
	/**
	 * 存储一条文章圈
	 */
	public static boolean saveCircle(Context context,CircleBean circle){
		boolean res=true;
		DbUtils dbUtils= getArticleDb(context);
		try {
			// Inserts the circle; the result is true unless a DbException is thrown.
			dbUtils.save(circle);
		} catch (DbException e) {
			res=false;
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * 更新一个文章圈
	 */
	public static boolean updateCircle(Context context,CircleBean circle){
		boolean res=false;
		DbUtils dbUtils= getArticleDb(context);
		try {
			dbUtils.update(circle);
			// Reached only when update returns normally, so false means a DbException occurred.
			res=true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return res;
	}
	/**
	 * 获取所有的文章圈数据
	 */
	public static List<CircleBean> getAllCircles(Context context){
		List<CircleBean> circles=null;
		DbUtils dbUtils= getArticleDb(context);
		try {
			circles=dbUtils.findAll(CircleBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return circles;
	}
	/**
	 * 删除一条文章圈数据
	 */
	public static boolean deleteCircle(Context context,int id){
		boolean res=true;
		DbUtils dbUtils= getArticleDb(context);
		try {
			// True only means no DbException was thrown; the id need not have matched a row.
			dbUtils.deleteById(CircleBean.class, id);
		} catch (DbException e) {
			res=false;
			e.printStackTrace();
		}
		
		return res;
	}
	
	
	//----------------------------------------------------------------------------------------------
	//使用数据库缓存UserBean
	/**
	 * 获得所有的User的数据库
	 */
	public static DbUtils getUserDataDb(Context context){
		DbUtils.DaoConfig daoConfig=new DbUtils.DaoConfig(context);
		daoConfig.setDbName(USER_DATA_DB_NAME);
		daoConfig.setDbVersion(1);
		DbUtils dbUtils=null;
		if(dbUtils==null){
			dbUtils=DbUtils.create(daoConfig);
		}
		return dbUtils;
		
	}
	/**
	 * 保存所有的用户数据
	 */
	public static boolean saveUsers(Context context,List<UserBean> users){
		boolean res=true;
		DbUtils dbUtils=getUserDataDb(context);
		try {
			// The table is replaced by the loaded list. This database is separate from
			// userInfo.db, which getLastUser reads.
			dbUtils.dropTable(UserBean.class);
			dbUtils.saveAll(users);
		} catch (DbException e) {
			res=false;
			e.printStackTrace();
		}
		return res;
		
	}
	/**
	 * 获得所有的用户数据
	 */
	public static List<UserBean> getAllUsers(Context context){
		List<UserBean> list=null;
		DbUtils dbUtils=getUserDataDb(context);
		try {
			list=dbUtils.findAll(UserBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	//======================================================================
	//阅读笔记数据库
	public static DbUtils getReadNoteDb(Context context){
		DbUtils.DaoConfig daoConfig=new DbUtils.DaoConfig(context);
		daoConfig.setDbName(READ_NOTE_DB_NAME);
		daoConfig.setDbVersion(1);
		DbUtils dbUtils=null;
		if(dbUtils==null){
			dbUtils=DbUtils.create(daoConfig);
		}
		return dbUtils;
	}
	/*--------------------------------------------------------------------------------------------*/
	/**
	 * 获取收藏数据库
	 */
	public static DbUtils getZhanDb(Context context){
		DbUtils.DaoConfig daoConfig=new DbUtils.DaoConfig(context);
		daoConfig.setDbName(ZHAN_DB_NAME);
		daoConfig.setDbVersion(1);
		DbUtils dbUtils=null;
		if(dbUtils==null){
			dbUtils=DbUtils.create(daoConfig);
		}
		return dbUtils;
	}
	
	/**
	 * 保存收藏
	 */
	public static void saveZhan(int id,Context context){
		DbUtils dbUtils=getZhanDb(context);
		try {
			// isZhanSaved later looks the favourite up by this same id through findById.
			dbUtils.save(new ZhanBean(id,"hhh"));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除收藏
	 */
	public static void deleteZhan(int id,Context context){
		DbUtils dbUtils=getZhanDb(context);
		try {
			dbUtils.delete(new ZhanBean(id,"hhh"));
			dbUtils.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 判断是否已经收藏
	 */
	public static boolean isZhanSaved(int id,Context context){
		boolean res=false;
		DbUtils dbUtils=getZhanDb(context);
		try {
			// findById gives null for an absent id, which leaves the result false; a DbException
			// also yields false.
			ZhanBean bean=dbUtils.findById(ZhanBean.class, id);
			if(bean!=null){
				res=true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * 保存阅读笔记
	 */
	public static void saveReadNote(Context context,ReadNoteBean note){
		ReadNoteBean readnote;
		try {
			DbUtils dbUtils=getReadNoteDb(context);
			// Upsert keyed on file path: an existing row for the path takes the incoming note's
			// begin, id and mark and is updated; otherwise the note is inserted as given.
			readnote=findReadNoteByPath(note.getFilePath(),context);
			if(readnote==null){
				dbUtils.save(note);
			}else{
				readnote.setBegin(note.getBegin());
				readnote.setId(note.getId());
				readnote.setMark(note.getMark());
				dbUtils.update(readnote);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
			
		
	}
	
	public static ReadNoteBean findReadNoteByPath(String path,Context context) throws DbException{
		DbUtils dbUtils=getReadNoteDb(context);
		Selector selector=Selector.from(ReadNoteBean.class);
		selector.where("filePath", "=", path);
		// Returns the first note whose filePath column equals path, or null when none matches.
		return dbUtils.findFirst(selector);
	}
	public static ReadNoteBean findReadNoteById(int id, Context context) throws DbException{
		DbUtils dbUtils=getReadNoteDb(context);
		return dbUtils.findById(ReadNoteBean.class, id);
	}
	
	/**
	 * 保存书签
	 * 
	 */
	public static void saveMarks(int userid,Context context,String filepath,List<MarkBean> marks){
		try {
			ReadNoteBean readnote=findReadNoteByPath(filepath,context);
			Gson gson=new Gson();
			// The whole bookmark list becomes one JSON array string stored in the note's mark
			// field; when no note exists for the path, a new one is created through saveReadNote,
			// otherwise only the mark field is overwritten.
			String mark=gson.toJson(marks);
			TestLogger.debug("书签json:"+mark+" readnote是不是空:"+readnote);
			if(readnote==null){
				saveReadNote(context, new ReadNoteBean(userid, filepath, mark));
			}else{
				readnote.setMark(mark);
				DbUtils dbUtils=getReadNoteDb(context);
				dbUtils.update(readnote);
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取书签
	 */
	@SuppressWarnings("unchecked")
	public static List<MarkBean> getMarks(int userid,Context context) throws DbException{
		// The note is fetched by primary key using the userid argument; null is returned when no
		// note exists or its mark JSON is empty, otherwise the JSON is parsed back into an
		// ArrayList of MarkBean through JsonUtil.
		ReadNoteBean readnote=findReadNoteById(userid,context);
		if(readnote!=null){
			String json=readnote.getMark();
			if(!TextUtils.isEmpty(json)){
				List<MarkBean> marks=(List<MarkBean>) JsonUtil.fromJson(json, new TypeToken<ArrayList<MarkBean>>(){}.getType());
				return marks;
			}
		}
		return null;
	}

	//======================================================================
	// 调用处使用的另一些名字

	/** 同 getLastUser */
	public static UserBean getUser(Context context){
		return getLastUser(context);
	}

	/** 同 getLastUser */
	public static UserBean getUserBean(Context context){
		return getLastUser(context);
	}

	/** 同 getLastShelf */
	public static ShelfBean getShelfBean(Context context){
		return getLastShelf(context);
	}

	/** 同 saveShelf */
	public static void saveShelfBean(Context context,ShelfBean shelf){
		saveShelf(context, shelf);
	}

	/** 草稿即本地缓存的文章圈, 同 getAllCircles */
	public static List<CircleBean> getDrafts(Context context){
		return getAllCircles(context);
	}

	/** 同 deleteCircle */
	public static boolean deleteDraft(Context context,int id){
		return deleteCircle(context, id);
	}
}
