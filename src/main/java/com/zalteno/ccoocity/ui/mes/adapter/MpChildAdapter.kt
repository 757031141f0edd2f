/*
 * Binds a list of conversation entries to swipe-list rows, reusing each row's child views through
 * an MpChildAdapterHolder kept in the view's tag. Tapping a row opens the chat and clears its
 * unread count. Deletion runs in a fixed order: deletePost asks for confirmation, then
 * deleteByPost removes the IM conversation and sends a server request. Only when the server
 * reports success is the local chat history cleared, the entry removed from `data` and the list
 * refreshed. The `data` list is shared by reference, so the caller sees these changes.
 */
package com.zalteno.ccoocity.ui.mes.adapter

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.zalteno.ccoocity.ui.R
import com.zalteno.ccoocity.ui.common.CommonResult
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity
import com.zalteno.ccoocity.ui.commutil.db.ChatMsgModel
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon
import com.zalteno.ccoocity.ui.commutil.entity.MpChildListResultEntity
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler
import com.zalteno.ccoocity.ui.commutil.parser.Parameter
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool
import com.zalteno.ccoocity.ui.commutil.util.CustomToast
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.BaseSwipListAdapter
import com.zalteno.ccoocity.ui.im.ChatActivity
import org.json.JSONObject

/**
 * `data` is the caller's own list: row taps reset noReadCount on its items, and successful deletes
 * remove items from it.
 */
class MpChildAdapter(val activity: BaseFragmentActivity, val data: MutableList<MpChildListResultEntity.DataListBean>, val xxhId:Int) : BaseSwipListAdapter() {

    override fun getItem(position: Int): Nothing? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var view: View
        val holder: MpChildAdapterHolder
        // A recycled row already holds its holder in the tag, so the view lookup runs only once
        // per inflated row.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_sysmsg_chat,null)
            holder = MpChildAdapterHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as MpChildAdapterHolder
        }

        val bean = data[position]
        // zhanwei is hidden on every bind.
        holder.zhanwei!!.visibility=View.GONE

                if (bean.icon.startsWith("http:") || bean.icon.startsWith("https:")) {


                    ImageLoaderTools.display(bean.icon,holder.image)
                } else {

                    ImageLoaderTools.display("https:"+bean.icon,holder.image)
                }

        holder.titleText!!.text = PublicUtils.getTextSplit(activity, bean.pName, 6,8,10,"...")


        // The SPANNABLE buffer type keeps the smiley spans added to the intro text.
        holder.infoText!!.setText(SmileyParser.getInstances().addSmileySpans(bean.intro, false), TextView.BufferType.SPANNABLE)

        holder.dateText!!.text = TimeTool.getTime(bean.lastInfoTime)

        // Both branches set visibility, because a recycled row may still show the previous row's
        // badge; a count of 0 hides it.
        if (bean.noReadCount == 0) {
            holder.numText!!.visibility = View.GONE
        }
        else {
            holder.numText!!.visibility = View.VISIBLE
            holder.numText!!.text = bean.noReadCount.toString()
        }
        // The remark hint follows the same rule as the badge: it is hidden when the remark is null
        // or empty, and shown otherwise.
        if(TextUtils.isEmpty(bean.remark)){
            holder.hint_tv!!.visibility = View.GONE
        }else{
            holder.hint_tv!!.visibility = View.VISIBLE

            holder.hint_tv!!.text = bean.remark
        }

        // The listener is replaced on every bind, so it always captures the bean for the current
        // position.
        view.setOnClickListener {
            try {
                if (PublicUtils.isCanConnect(activity)){
                    // The final argument is bean.id when bean.isXxh() is true, and 0 otherwise.
                    ChatActivity.jump(activity,bean.id,bean.icon, bean.pName, bean.msgSource, bean.fromIdentity.toString(),bean.toIdentity.toString(),bean.remark, if(bean. isXxh())bean.id else 0)
                    // The unread count is cleared only in the local list and then redrawn, so the
                    // badge disappears at once.
                    bean.noReadCount = 0
                    notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        return view
    }
    override fun getCount(): Int {
        return data.size
    }
    /**
     * Only the dialog's ok path goes on to deleteByPost; cancel just closes the dialog.
     */
    fun deletePost(bean: MpChildListResultEntity.DataListBean) {
        DialogCommon(activity, "", "删除后，将清空该聊天的消息记录", "取消", "删除", object : DialogCommon.CallBack {
            override fun ok(dialog: Dialog) {
                dialog.dismiss()
                deleteByPost(bean)
            }

            override fun cancel(dialog: Dialog) {
                dialog.dismiss()
            }
        }).show()
    }

    private fun deleteByPost(bean: MpChildListResultEntity.DataListBean) {

        try {
            // The progress indicator shown here is dismissed in both HTTP callbacks.
            activity.showProgress()

            val timManager=V2TIMManager.getConversationManager()
            // The conversation id is "c2c_" plus the entry id, so id 123 becomes "c2c_123". These
            // callbacks take no action, so the server request below is sent whatever the IM
            // result.
            timManager.deleteConversation(String.format("c2c_%s",bean.id.toString()),object : V2TIMCallback {
                override fun onSuccess() {

                }

                override fun onError(code: Int, desc: String?) {

                }

            })

            HttpParamsTool.post(activity, deleteCreateParams(bean), object : PostHandler() {
                override fun onSuccess(response: String) { //连接成功
                    super.onSuccess(response)
                    activity.dismissProgress()
                    val result = CommonResult.parserStatus(response)
                    if (result.success()) {//删除成功
                        try {
                            // Local chat records are removed before the entry leaves the list.
                            ChatMsgModel.delCurChat(bean.msgSource,bean.id)

                            data.remove(bean)
                            notifyDataSetChanged()
                            // When the last entry is deleted, the hosting activity closes.
                            if (data.size < 1) {
                                activity.finish()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // If the server rejects the delete, its message is shown and the list
                        // stays unchanged.
                        CustomToast.showToast(activity, result.msg)
                    }
                }

                override fun onFailure(throwable: Throwable) { //连接失败
                    activity.dismissProgress()
                    PublicUtils.showConnectFail(activity, throwable)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the JSON for the delete request. dtype is "101" when msgSource is 100, and "6" for
     * any other value.
     */
    private fun deleteCreateParams(bean: MpChildListResultEntity.DataListBean): String {

        val obj = JSONObject()
        try {
            obj.put("siteid", PublicUtils.getCityId())
            obj.put("thisuserid", PublicUtils.getUserID())
            val dtype=if(bean.msgSource==100)"101" else "6"
            obj.put("dtype",dtype)
            obj.put("userid",  bean.id)
            obj.put("msgSource",  bean.msgSource)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The JSON is wrapped by Parameter.createParam under the method name
        // PHSocket_ClearUserMsgInfo.
        return Parameter.createParam("PHSocket_ClearUserMsgInfo", obj)
    }
}
