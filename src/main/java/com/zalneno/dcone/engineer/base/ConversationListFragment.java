/*
 * Extends the EaseUI conversation list with a network-error banner, a customer-service button and
 * display names fetched from the server. setUpView joins the ids of all conversations into a comma
 * list, starts a new allContantName and calls loadContacts, which posts those ids with the token.
 * Each returned user becomes a small map that is added to allContantName, and the list is passed
 * to handler with what 3. A click on a conversation looks up its name and portrait in those maps
 * and opens ChatActivity. A static message listener is added in onCreate and onResume and removed
 * in onStop, and it refreshes the list on the UI thread when messages arrive.
 */
package com.zalneno.dcone.engineer.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.HuanxinBean;
import com.zalneno.dcone.engineer.Bean.HuanxinUserBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zalneno.dcone.engineer.utils.ContactKfUtils;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//聊天消息列表
public class ConversationListFragment extends EaseConversationListFragment {


    private TextView errorMsgText;
    private String  token;
    private HuanxinBean huanxinBean;
    private Context hostContext;
    private Activity hostActivity;
    /**
     * Static, so every instance shares this reference: each onCreate replaces it, and onStop
     * removes whichever listener it holds at that time.
     */
    private static EMMessageListener messageListener;
    /**
     * Comma-joined conversation ids, e.g. conversations x and y give "x,y"; when empty,
     * loadContacts sends no request.
     */
    private String  conversationIds ="";
    public static ConversationListFragment newInstance() {
        Bundle args = new Bundle();
        ConversationListFragment fragment = new ConversationListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    // refresh ui
    private void refreshConversations(){
        // refresh() changes views, and message callbacks may arrive off the main thread, so the
        // call is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                refresh();
            }
        });
    }
    @Override
    protected void initView() {
        super.initView();
        // The banner's text is set later by onConnectionDisconnected, which looks it up through
        // errorMsgText.
        View errorView = View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        errorItemContainer.addView(errorView);
        errorMsgText = errorView.findViewById(R.id.tv_connect_errormsg);
    };


    private void loadContacts() {

        // Three checks must pass: network, a stored token and a non-empty id list. Only the
        // missing network case gives the user feedback; the other two return without doing
        // anything.
        if (NetUtils.isOpenNetwork(getActivity())) {
            if (!TextUtils.isEmpty(token)) {
                if (conversationIds != null && conversationIds.length() > 0) {

                    // All ids go in one form parameter, and the token goes in a header.
                    OkHttpUtils.post().url(Global.SERVER_URL + "/server/user/userInfoList").
                            addParams("userIdArray", conversationIds).
                            addHeader(Global.ACCESS_TOKEN, token).
                            addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON).
                            build().execute(new StringCallback() {

                        @Override
                        public void onResponse(String string, int path) {
                            String jsonString = new String(string);
                            Gson jsonMapper = new Gson();

                            huanxinBean = jsonMapper.fromJson(jsonString, HuanxinBean.class);

                            // Entries are added only on a success result. Each map holds userId to
                            // appellation plus a headPortrait key, e.g. {"u1":"name",
                            // "headPortrait":"url"}.
                            if (Global.SUCCESS.equals(huanxinBean.getResult())) {
                                for (int i = 0; i < huanxinBean.getBody().size(); i++) {
                                    HuanxinUserBean tempBean = huanxinBean.getBody().get(i);
                                    if (tempBean != null) {
                                        Map<String, String> tempMap = new HashMap<String, String>();
                                        tempMap.put(tempBean.getUserId(), tempBean.getAppellation());
                                        tempMap.put("headPortrait",  tempBean.getHeadPortrait());
                                        allContantName.add(tempMap);
                                    }
                                }

                            }
                            // Message what 3 carries the whole list. It is sent only when the list
                            // is non-empty, so a failed or empty result sends nothing.
                            Message message =  Message.obtain();
                            message.obj = allContantName;
                            message.what =3;
                            if (allContantName != null && allContantName.size() >0) {
                                handler.sendMessage(message);
                            }

                        }

                        @Override
                        public void onError(Call request, final Exception exception, int path) {
                            // The request error goes to the app-wide handler, using the activity
                            // captured in onCreate.
                            AllApplication.handleRequestError(exception.getMessage(),hostActivity);
                        }

                    });

                }
            }
        } else {
            ToastUtils.showDialogToast(getActivity(),R.string.net_error);
        }

    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // Picks the banner text: a server connection failure when the device has a network, or a
        // network message when it has none.
        if (com.hyphenate.util.NetUtils.hasNetwork(getActivity())) {
            errorMsgText.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorMsgText.setText(R.string.the_current_network);
        }
    }
    @Override
    protected void setUpView() {
        super.setUpView();
        List<EMConversation>  allConversations = getEMConversationList();
        // Reset before rebuilding, so ids from an earlier resume are not joined in again.
        conversationIds = "";
        for (int i=0; i<allConversations.size(); i++) {
            if ("".equals(conversationIds)) {
                conversationIds =  allConversations.get(i).conversationId();
            } else {
                conversationIds = conversationIds + "," + allConversations.get(i).conversationId();
            }

        }

        // The right-hand header area opens customer service. The network is checked when it is
        // clicked, not when it is set up.
        right_layout.setVisibility(View.VISIBLE);
        right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isOpenNetwork = NetUtils.isOpenNetwork(hostContext);

                if ((isOpenNetwork)) {
                    ContactKfUtils.openkefu(hostContext);
                } else {
                    ToastUtils.showDialogToast(hostContext,R.string.net_error);

                }
            }
        });
        // A new list is created before loadContacts, so click lookups see only names from this
        // fetch.
        allContantName = new ArrayList<>();

        loadContacts();
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 进入聊天页面
                ShareUtils.setString(hostContext,"staffname",null);
                EMConversation conversation = conversationListView.getItem(position);
                Intent communicationIntent = new Intent(hostContext, ChatActivity.class);
                communicationIntent.putExtra("userId", conversation.conversationId());
                communicationIntent.putExtra("chatType", EMMessage.ChatType.Chat);

                String  currentConversationId = conversation.conversationId();
                if (!TextUtils.isEmpty(currentConversationId)) {
                    // The EaseUI preferences get the current contact id, and if a user head image
                    // is stored it is saved under the key id + "picUrl", e.g. "u1picUrl".
                    com.hyphenate.easeui.utils.ShareUtils.setString(getActivity(),"currentContactUserId",currentConversationId);
                }
                String userHeadImg = ShareUtils.getString(getActivity(),"userHeadImg",null);
                if (!TextUtils.isEmpty(userHeadImg)) {
                    com.hyphenate.easeui.utils.ShareUtils.setString(getActivity(),currentConversationId +"picUrl",userHeadImg);
                }
                String contactUserName = "";
                // Checks every map for a key equal to the conversation id. A match supplies the
                // name, portrait and user_type extras. With no match the name stays "" and the
                // intent has no name extras.
                for(int i=0; i< allContantName.size(); i++) {
                    for(Map.Entry<String, String> entry : allContantName.get(i).entrySet()) {
                        if (entry.getKey().equals(currentConversationId)) {
                            contactUserName = allContantName.get(i).get(currentConversationId);
                            String headPortrait  = allContantName.get(i).get("headPortrait");
                            String userType  = allContantName.get(i).get("user_type");

                            communicationIntent.putExtra("name",contactUserName);
                            communicationIntent.putExtra("user_type",userType);
                            communicationIntent.putExtra("contact_headportrait",headPortrait);




                        }

                    }
                }
                // A conversation whose name equals this fixed customer-service name goes to the
                // customer-service screen instead of ChatActivity.
                if (contactUserName.equals("神州邦邦客服")) {
                    ContactKfUtils.openkefu(getActivity());
                } else {
                    hostContext.startActivity(communicationIntent);
                }

            }
        });
        super.setUpView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // hostContext and the token are read before super.onCreate. The token is read only here,
        // so a later change is seen only when the fragment is created again.
        hostContext = getActivity();
        token = ShareUtils.getString(hostContext, Global.ACCESS_TOKEN, null);
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();

        // Only onMessageReceived does anything; the other callbacks are empty.
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                //收到消息
                refreshConversations();
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                //收到透传消息
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
                //收到已读回执
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
                //收到已送达回执
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                //消息状态变动
            }
        };

        //注册消息监听
        EMClient.getInstance().chatManager().addMessageListener(messageListener);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds the listener again after an onStop removal. setUpView then rebuilds the id list and
        // the names on every resume.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        setUpView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener here stops refreshes while the list is not visible.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

}
