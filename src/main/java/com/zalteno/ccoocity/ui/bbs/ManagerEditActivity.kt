/*
 * Shows a list of actions for one topic and opens a separate screen for each action that is
 * tapped. A caller starts it through one of the `jump` overloads, which pack the topic details
 * into Intent extras. `onCreate` reads those extras, then builds one of three menus depending on
 * `isTieba`. Only the default menu asks the server for the topic's current flags. Those flags fill
 * `IsBest`, `IsLock`, `IsTop` and `IsTc`, which are then passed on to the matching screens. The
 * edit action in that menu makes a second request and opens the editor with the returned data.
 */
package com.zalteno.ccoocity.ui.bbs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.google.gson.reflect.TypeToken
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.bbs.manager.JiaJingActivity
import com.zalteno.ccoocity.ui.bbs.manager.LockActivity
import com.zalteno.ccoocity.ui.bbs.manager.MajiaDianZanActivity
import com.zalteno.ccoocity.ui.bbs.manager.SetTongchengBaoliaoActivity
import com.zalteno.ccoocity.ui.bbs.manager.TieziPushActivity
import com.zalteno.ccoocity.ui.bbs.manager.TieziShanchuActivity
import com.zalteno.ccoocity.ui.bbs.manager.TieziZhuanyiActivity
import com.zalteno.ccoocity.ui.bbs.manager.UserManagerActivity
import com.zalteno.ccoocity.ui.bbs.manager.YiruToutiaoActivity
import com.zalteno.ccoocity.ui.bbs.manager.ZhidingActivity
import com.zalteno.ccoocity.ui.bbsnew.info.BbsEditInfo
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsEditActicity
import com.zalteno.ccoocity.ui.common.CommonResult
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity
import com.zalteno.ccoocity.ui.commutil.manager.AppManager
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler
import com.zalteno.ccoocity.ui.commutil.parser.Parameter
import com.zalteno.ccoocity.ui.commutil.util.CustomToast
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser
import com.zalteno.ccoocity.ui.kt.rvholder.bindData
import com.zalteno.ccoocity.ui.kt.rvholder.itemClick
import com.zalteno.ccoocity.ui.kt.rvholder.vertical
import com.zalteno.ccoocity.ui.tieba.act.TiebaEditActivity
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity

import kotlinx.android.synthetic.main.activity_manager_edit.*

import org.json.JSONObject

class ManagerEditActivity:BaseFragmentActivity() {

    /**
     * These four flags are set only by `initParseData` after `fetchTieZiStatus` succeeds. Until
     * then they hold 0, so a tap that comes before the response passes 0 to the Jiajing, Zhiding,
     * Lock or SetTongchengBaoliao screen.
     */
    private var IsBest:Int = 0
    private var IsLock:Int = 0
    private var IsTc:Int = 0
    private var IsTop:Int = 0
    /**
     * Chooses the menu: 1 uses `adapterTieBaData`, 2 uses `adapterChengShiData`, and any other
     * value, including the default 0, uses `adapterData` and also fetches the status.
     */
    private var isTieba:Int = 0
    /**
     * Changes only when the `userId` extra is present. It is sent to `YiruToutiaoActivity` as a
     * string, so 0 becomes "0".
     */
    private var mUserID:Int = 0
    private var topicID:Int = 0
    private var tieziTitle:String = ""
    private var boardName:String = ""
    private var toUserName = ""
    /**
     * Passed to `TiebaEditActivity` as "FromType", and only when it is not empty.
     */
    private var fromType = ""
    /**
     * Stays -1 unless a caller supplies it. It is forwarded only to `TieziShanchuActivity` in mode
     * 1.
     */
    private var shangtiePos:Int = -1
    private var mUserImage = ""
    /**
     * The labels in these lists are also the keys matched in the click `when` blocks. Renaming an
     * entry here without renaming its branch makes that row do nothing when tapped.
     */
    private val adapterData = mutableListOf("加精设置","置顶设置","帖子锁定","设为同城爆料","APP推送","移入头条","马甲点赞","帖子转移","帖子删除","帖子编辑","用户管理")
    private val adapterTieBaData = mutableListOf("移入头条","马甲点赞","帖子删除","帖子编辑","用户管理")
    private val adapterChengShiData = mutableListOf("马甲点赞")
    companion object {
        // Sends no `isTieBa` extra, so the screen opens in the default mode. The extra keys must
        // match the ones `onCreate` reads.
        @JvmStatic
        fun jump(context:Activity, topicID:Int, tieziTitle:String, boardName:String, toUserName:String){
            Intent(context,ManagerEditActivity::class.java).apply {
                putExtra("topicID",topicID)
                putExtra("tieziTitle",tieziTitle)
                putExtra("boardName",boardName)
                putExtra("toUserName",toUserName)
                context.startActivity(this)
            }
        }
        @JvmStatic
        fun jump(context:Activity, topicID:Int, tieziTitle:String, boardName:String, toUserName:String,userImage:String,userId:Int){
            Intent(context,ManagerEditActivity::class.java).apply {
                putExtra("topicID",topicID)
                putExtra("tieziTitle",tieziTitle)
                putExtra("boardName",boardName)
                putExtra("toUserName",toUserName)
                putExtra("userImage",userImage)
                putExtra("userId",userId)
                context.startActivity(this)
            }
        }

        @JvmStatic
        fun jump(context:Activity, topicID:Int, tieziTitle:String, boardName:String, toUserName:String,isTieBa:Int,fromType:String,shangtiePos:Int){
            Intent(context,ManagerEditActivity::class.java).apply {
                putExtra("topicID",topicID)
                putExtra("tieziTitle",tieziTitle)
                putExtra("boardName",boardName)
                putExtra("toUserName",toUserName)
                putExtra("isTieBa",isTieBa)
                putExtra("fromType",fromType)
                putExtra("shangtiePos",shangtiePos)
                context.startActivity(this)
            }
        }


        @JvmStatic
        fun jump(context:Activity, topicID:Int, tieziTitle:String, boardName:String, toUserName:String,isTieBa:Int){
            Intent(context,ManagerEditActivity::class.java).apply {
                putExtra("topicID",topicID)
                putExtra("tieziTitle",tieziTitle)
                putExtra("boardName",boardName)
                putExtra("toUserName",toUserName)
                putExtra("isTieBa",isTieBa)
                context.startActivity(this)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_edit)

        // All four `jump` overloads put `tieziTitle`, `boardName` and `toUserName`. The `!!` makes
        // an Intent that lacks any of them throw here.
        topicID = intent.getIntExtra("topicID",0)
        tieziTitle = intent.getStringExtra("tieziTitle")!!
        boardName = intent.getStringExtra("boardName")!!
        toUserName = intent.getStringExtra("toUserName")!!
        if(intent.hasExtra("isTieBa")){
            isTieba = intent.getIntExtra("isTieBa",1)
        }

        if(intent.hasExtra("fromType")){
            fromType = intent.getStringExtra("fromType")!!
        }

        if(intent.hasExtra("shangtiePos")){
            shangtiePos = intent.getIntExtra("shangtiePos",-1)
        }

        if(intent.hasExtra("userImage")){
            mUserImage = intent.getStringExtra("userImage")!!
        }

        if(intent.hasExtra("userId")){
            mUserID = intent.getIntExtra("userId",-1)
        }

        // `topicID` is 0 when the extra is missing. Returning here comes before any listener is
        // wired and before any request is sent.
        if(topicID == 0){
            finish()
            return
        }

        backTv.setOnClickListener { finish() }

        if(isTieba == 1){
            mRecyclerView.vertical()
            mRecyclerView.bindData(adapterTieBaData,R.layout.adapter_manager_item){holder,str,pos->
                holder.setText(R.id.nameTv,str)
                // Hides the divider on the first row, so no line is drawn above the top item. The
                // same check is repeated in each mode.
                if(pos == 0){
                    holder.getView(R.id.lineView).visibility = View.GONE
                }else{
                    holder.getView(R.id.lineView).visibility = View.VISIBLE
                }
            }
            mRecyclerView.itemClick<String>{data,holder,pos ->
                when(data[pos]){
                    "移入头条"->{
                        // Mode 1 uses the overload that takes a boolean flag. The default mode
                        // passes the author's name, image and ID instead.
                        YiruToutiaoActivity.jump(activity,topicID,tieziTitle,true)
                    }

                    "马甲点赞"->{
                        // Each mode passes its own integer to `MajiaDianZanActivity`: 6 here, 7 in
                        // mode 2 and 5 in the default mode.
                        MajiaDianZanActivity.jump(activity,topicID,6)
                    }

                    "帖子删除"->{
                        // Unlike the default mode, this call also passes `true` and `shangtiePos`.
                        TieziShanchuActivity.jump(activity,topicID,0,true,shangtiePos)

                    }

                    "帖子编辑"->{
                        // In mode 1 editing opens `TiebaEditActivity` directly, with no server
                        // call first.
                        val intent = Intent(activity, TiebaEditActivity::class.java)
                        if (!TextUtils.isEmpty(fromType)){
                            intent.putExtra("FromType",fromType)
                        }
                        intent.putExtra("TieZiID",topicID)
                        startActivity(intent)
                        // Closes this screen and `TiebaInformationActivity` through `AppManager`,
                        // so pressing back from the editor does not return to either of them.
                        AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
                        AppManager.getAppManager().finishActivity(TiebaInformationActivity::class.java)
                    }

                    "用户管理"->{
                        UserManagerActivity.jump(activity,toUserName)
                    }
                }
            }
        }else if(isTieba == 2){
            mRecyclerView.vertical()
            mRecyclerView.bindData(adapterChengShiData,R.layout.adapter_manager_item){holder,str,pos->
                holder.setText(R.id.nameTv,str)
                if(pos == 0){
                    holder.getView(R.id.lineView).visibility = View.GONE
                }else{
                    holder.getView(R.id.lineView).visibility = View.VISIBLE
                }
            }

            mRecyclerView.itemClick<String>{data,holder,pos ->
                when(data[pos]){
                    "马甲点赞"->{
                        // The only row in mode 2, so this is the only action reachable there.
                        MajiaDianZanActivity.jump(activity,topicID,7)
                    }
                }
            }
        }else{
            mRecyclerView.vertical()
            mRecyclerView.bindData(adapterData,R.layout.adapter_manager_item){holder,str,pos->
                holder.setText(R.id.nameTv,str)
                if(pos == 0){
                    holder.getView(R.id.lineView).visibility = View.GONE
                }else{
                    holder.getView(R.id.lineView).visibility = View.VISIBLE
                }
            }
            mRecyclerView.itemClick<String>{data,holder,pos ->
                when(data[pos]){

                    "移入头条"->{
                        // `mUserID` is turned into a string by concatenation with "".
                        YiruToutiaoActivity.jump(activity, topicID, tieziTitle,toUserName,mUserImage,""+mUserID)
                    }

                    "马甲点赞"->{
                        MajiaDianZanActivity.jump(activity,topicID,5)
                    }
                    "帖子转移"->{
                        TieziZhuanyiActivity.jump(activity,topicID,boardName)
                    }

                    "加精设置"->{
                        JiaJingActivity.jump(activity, topicID, IsBest)
                    }

                    "置顶设置"->{
                        ZhidingActivity.jump(activity, topicID, IsTop)
                    }
                    "帖子编辑"->{
                        // The default mode must load the topic's edit data from the server before
                        // it can open the editor; see `editBbsTie`.
                        editBbsTie()
                    }

                    "帖子删除"->{
                        TieziShanchuActivity.jump(activity,topicID,0)
                    }

                    "帖子锁定"->{
                        LockActivity.jump(activity, topicID, IsLock)
                    }

                    "设为同城爆料" -> {
                        SetTongchengBaoliaoActivity.jump(activity,topicID,IsTc)
                    }

                    "APP推送"->{
                        TieziPushActivity.jump(activity,topicID,tieziTitle)
                    }

                    "用户管理"->{
                        UserManagerActivity.jump(activity,toUserName)
                    }
                    else -> {

                    }
                }
            }
            // Only the default mode needs the flags, because only its actions receive them.
            fetchTieZiStatus();
        }
    }


    private fun editBbsTie(){
        // Returns without any message when no user is logged in, so the tap appears to do nothing.
        if(!PublicUtils.isLogin()){
            return
        }
        // Each of the two callbacks calls `dismissProgress`, so the progress indicator is closed
        // on success and on failure.
        showProgress()
        HttpParamsTool.post(activity,createParamsEditBbsInfo(),object :PostHandler(){
            override fun onSuccess(json:String) {
                super.onSuccess(json)
                dismissProgress()
                var result = CommonResult.parserStatus(json)
                if (result.success()){
                    // Parses `serverInfo` into `BbsEditInfo`. A null result leaves the screen open
                    // and shows the generic error toast.
                    val info: BbsEditInfo? = BaseJsonParser.fromJson(result.serverInfo, object : TypeToken<BbsEditInfo>() {})
                    if (info != null){
                        Intent(activity,BbsEditActicity::class.java).apply {
                            putExtra("EditTieZiID",topicID)
                            putExtra("EditInfo",info)
                            startActivity(this)
                        }
                        // Closes this screen and `BbsTieInformation` through `AppManager`, then
                        // calls `finish()` on itself as well.
                        AppManager.getAppManager().finishActivity(ManagerEditActivity::class.java)
                        AppManager.getAppManager().finishActivity(BbsTieInformation::class.java)
                        finish()
                    }else{
                        CustomToast.showToastError2(activity)
                    }
                }else{
                    // A non-success reply shows the server's message and keeps this screen open,
                    // whereas `fetchTieZiStatus` closes it.
                    CustomToast.showToast(activity,result.msg)
                }

            }

            override fun onFailure(throwable: Throwable) {
                super.onFailure(throwable)
                dismissProgress()
                CustomToast.showToastError2(activity)
            }
        })
    }

    /**
     * Builds the `PHSocket_GetTopicEditInfo` request from the city, topic and user name, with
     * `isAdd` set to 1. If `put` throws, the exception is only printed, and the request is built
     * from whatever keys were already added.
     */
    private fun createParamsEditBbsInfo():String{
        val jsonObject = JSONObject()
        try {
            jsonObject.put("siteID", PublicUtils.getCityId())
            jsonObject.put("topicID", topicID)
            jsonObject.put("userName", PublicUtils.getUserName())
            jsonObject.put("isAdd", 1)
        } catch (e:Exception) {
            e.printStackTrace()
        }
        val params = Parameter.createnewsParam ("PHSocket_GetTopicEditInfo", jsonObject)
        return params
    }

    /**
     * Loads the topic's flags with `PHSocket_GetTopicSetInfo`. A non-success reply or a network
     * failure closes the screen, so the default menu stays open only when the request succeeds.
     */
    private fun fetchTieZiStatus(){
        showProgress()
        val jsonObject = JSONObject()
        try {
            jsonObject.put("siteID", PublicUtils.getCityId())
            jsonObject.put("topicID", topicID)
            jsonObject.put("userName", PublicUtils.getUserName())
        } catch (e:Exception) {
            e.printStackTrace()
        }
        val params = Parameter.createnewsParam ("PHSocket_GetTopicSetInfo", jsonObject)
        HttpParamsTool.post(activity,params,object:CcooStringCallBack(){
            override fun onSuccess(json:String?) {
                super.onSuccess(json)
                dismissProgress()
                var result = CommonResult.parserStatus(json)
                if (result.success()){
                    // If parsing fails, the error is only printed. The screen stays open and the
                    // flags keep their earlier values, which are 0 on the first load.
                    try {
                        initParseData(result.serverInfo)

                    } catch (e:Exception) {
                        e.printStackTrace()
                    }
                }else{
                    CustomToast.showToast(activity,result.msg)
                    finish()
                }

            }

            override fun onFailure(throwable: Throwable?) {
                super.onFailure(throwable)
                dismissProgress()
                PublicUtils.showConnectFail(activity,throwable)
                finish()
            }
        })
    }

    /**
     * The `JSONObject` constructor throws on invalid text, and the caller catches that. `optInt`
     * gives 0 for a missing or non-numeric key, so `{"IsTop":1}` sets `IsTop` to 1 and the other
     * three flags to 0.
     */
    private fun initParseData(jsonStr: String) {
        val jsonObject = JSONObject(jsonStr)
        IsTc = jsonObject.optInt("IsTc")
        IsLock = jsonObject.optInt("IsLock")
        IsTop = jsonObject.optInt("IsTop")
        IsBest = jsonObject.optInt("IsBest")
    }


}
