/*
 * Holds process-wide session state: the server API object, the default shared preferences, and the
 * current user, group, group chat and conversation. init builds the single instance from a Context
 * and restores those four objects from JSON strings kept in preferences; FsApplication.onCreate
 * calls it at startup, and getInstance returns that instance afterwards. The setters change memory
 * only; nothing in this class writes the preference keys, so persisting a change is up to callers.
 */
package com.talvino.consumer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.talvino.consumer.common.TalviNoApi;
import com.talvino.consumer.model.FsConversation;
import com.talvino.consumer.model.FsGroup;
import com.talvino.consumer.model.FsGroupChat;
import com.talvino.consumer.model.FsUser;
import com.google.gson.Gson;

import java.io.File;

public class FsContext {
    private static FsContext mFsContext;
    private Context mContext;
    private TalviNoApi api;
    private String mResourceDir;
    private SharedPreferences mPreferences;
    private FsUser currentUser;
    private FsGroup currentGroup;
    private FsGroupChat currentGroupChat;
    private FsConversation currentConversation;
    /**
     * If init has not run, this builds an instance through the no-argument constructor, whose
     * context, api and preferences are all null, so getTalviNoApi, getmPreferences and
     * getFileSysDir only work after init.
     */
    public static FsContext getInstance(){
        if(mFsContext==null)
            mFsContext=new FsContext();
        return mFsContext;
    }

    private FsContext(){
    }

    private FsContext(Context context){
        mContext=context;
        mFsContext=this;
        api=new TalviNoApi(mContext);
        mPreferences= PreferenceManager.getDefaultSharedPreferences(context);
        // Each key is read with an empty default and parsed only when non-empty, so a missing key
        // leaves the field null. Writers must use the same key names exactly as spelled here, e.g.
        // "LONGIN_USER".
        String userStr     = mPreferences.getString("LONGIN_USER","");
        Gson gson = new Gson();
        if(!TextUtils.isEmpty(userStr)){
            currentUser=gson.fromJson(userStr, FsUser.class);
        }
        String groupStr     = mPreferences.getString("Fs_Group","");
        if(!TextUtils.isEmpty(groupStr)){
            currentGroup =gson.fromJson(groupStr, FsGroup.class);
        }

        String groupChatStr     = mPreferences.getString("FsGroupChat","");
        if(!TextUtils.isEmpty(groupChatStr)){
            currentGroupChat =gson.fromJson(groupChatStr, FsGroupChat.class);
        }

        String conversationStr = mPreferences.getString("FsConversation","");
        if(!TextUtils.isEmpty(conversationStr)){
            currentConversation =gson.fromJson(conversationStr, FsConversation.class);
        }

    }


    public static void init(Context context){
        mFsContext=new FsContext(context);
    }

    public TalviNoApi getTalviNoApi(){
        return  api;
    }
    public FsUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(FsUser currentUser) {
        this.currentUser = currentUser;
    }

    public FsGroup getCurrentGroup() {
        return currentGroup;
    }
    public void setCurrentGroup(FsGroup currentGroup) {
        this.currentGroup = currentGroup;
    }

    public FsGroupChat getCurrentGroupChat() {
        return currentGroupChat;
    }

    public void setCurrentFsGroupChat(FsGroupChat currentGroupChat) {
        this.currentGroupChat = currentGroupChat;
    }

    public FsConversation getCurrentConversation() {
        return currentConversation;
    }

    public void setCurrentConversation(FsConversation currentConversation) {
        this.currentConversation = currentConversation;
    }

    /**
     * 获取文件所在的目录
     * @param dir
     * @return
     */
    public String getFileSysDir(String dir){
        File file= null;
        // External storage is used when mounted, otherwise the app's internal files directory;
        // either way the path is root/TalviNoConsumer/dir, so dir "image" gives
        // .../TalviNoConsumer/image.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            file = Environment.getExternalStorageDirectory(); //外部存储卡
        }else{
            file =mContext.getFilesDir(); //内部存储卡
        }
        file=new File(file,"TalviNoConsumer");
        File file2=new File(file,dir);
        // Both branches store the same absolute path, so mResourceDir holds only the directory
        // from the most recent call.
        if(!file2.exists()){
            file2.mkdirs();
            mResourceDir=file2.getAbsolutePath();
        }else{
            mResourceDir=file2.getAbsolutePath();
        }
        return mResourceDir;
    }

    public SharedPreferences getmPreferences() {
        return mPreferences;
    }

    /**
     * Swapping preferences affects later getmPreferences callers but does not reload the objects
     * restored in the constructor.
     */
    public void setmPreferences(SharedPreferences mPreferences) {
        this.mPreferences = mPreferences;
    }



}
