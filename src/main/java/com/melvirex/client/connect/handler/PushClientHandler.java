/*
 * Drives the client side of the push protocol on a MINA session. When the session is created, it
 * sends an apply request, and each idle event sends a keepalive. Incoming responses are routed by
 * header command to the listener, and pushed messages are acknowledged with an announce request
 * after the listener has seen them. A session id is generated only when none was passed in.
 */
package com.melvirex.client.connect.handler;

import com.melvirex.client.connect.PushConnector;
import com.melvirex.client.connect.PushListener;
import com.melvirex.protocol.header.Header;
import com.melvirex.client.protocol.request.AnnounceRequest;
import com.melvirex.protocol.request.ApplyRequest;
import com.melvirex.protocol.request.KeepaliveRequest;
import com.melvirex.protocol.response.ApplyResponse;
import com.melvirex.protocol.response.KeepaliveResponse;
import com.melvirex.protocol.response.Message2;
import com.melvirex.protocol.response.Response;
import com.melvirex.protocol.response.SendMessageResponse;
import com.melvirex.protocol.CommandType;
import com.melvirex.protocol.MessageType;
import com.melvirex.protocol.ProtocolVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * mina消息处理处理器
 *
 */
public final class PushClientHandler extends IoHandlerAdapter {

    private PushListener listener;
    /**
     * Holds whatever the connector passes as its device id; sessionCreated sends it as the apply
     * request's token.
     */
    private String sessionId;
    private String appKey;
    private String token;
    PushConnector connector;

    public PushClientHandler(String appKey, String token, String sessionId, PushListener listener,PushConnector connector){
        this.appKey = appKey;
        this.token = token;
        this.listener = listener;
        this.sessionId = sessionId;
        this.connector = connector;
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        // Any exception MINA reports on the session, including decoding failures, is only
        // forwarded to the listener; the session is not closed here.
        listener.onError(cause);
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        Response response = (Response) message;
        if (response != null) {
            Header header = response.getHeader();
            if (header != null) {
                CommandType cmd = header.getCommand();
                // Commands other than these three fall through the switch and are dropped without
                // notice.
                switch (cmd) {
                    case KEEPALIVE:
                        handleResult(session, response);
                        break;
                    case APPLY:
                        handleStatusCode(session, response);
                        break;
                    case SENDMESSAGE:
                        handlePushMessage(session, response);
                        break;
                }
            }
        }
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {

    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {

    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        Header header = new Header();
        header.setCommand(CommandType.APPLY);
        header.setVersion(ProtocolVersion.PUSH_1_1);
        ApplyRequest applyRequest = new ApplyRequest(header);
        applyRequest.setAppKey(appKey);
        // The token field goes out as the client id, and the sessionId field goes out as the
        // token.
        applyRequest.setClientId(token);

        if(sessionId == null){
            sessionId = generateSessionId();
        }
        applyRequest.setToken(sessionId);
        //发送申请请求
        session.write(applyRequest);
    }


    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        // Idle events come from the connector's 30-second both-idle setting, so a quiet session
        // produces a keepalive about every 30 seconds.
        sendKeepAlive(session);
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
    }

    private void handlePushMessage(IoSession session,Response response){
        SendMessageResponse sendMessageResponse = (SendMessageResponse) response;
        //处理推送过来的消息
        Header header = sendMessageResponse.getHeader();
        if(sendMessageResponse != null){
            // Pairs are copied into a HashMap, so when two entries share a key the later one wins.
            // A null message list still reaches the listener, as an empty map.
            Map<String,String> messages = new HashMap<String, String>();
            List<Message2> responseMessages = sendMessageResponse.getMessages();
            if(responseMessages != null){
                for(Message2 message:responseMessages){
                    messages.put(message.getKey(),message.getValue());
                }
            }
            listener.onMessage(messages,sendMessageResponse.getSender(),sendMessageResponse.getContent());
            // The acknowledgement is written only after the listener returns, and only when the
            // response carried a header.
            if(header != null){
                //发送消息确认
                Header announceHeader = new Header();
                announceHeader.setType(MessageType.REQUEST);
                announceHeader.setCommand(CommandType.ANNOUNCE);
                announceHeader.setVersion(ProtocolVersion.PUSH_1_1);
                AnnounceRequest announceRequest = new AnnounceRequest(announceHeader);
                session.write(announceRequest);
            }
        }
    }

    private void handleStatusCode(IoSession session,Response response){
        ApplyResponse applyResponse = (ApplyResponse) response;
        if(applyResponse != null){
            // The server's apply result code is forwarded unchanged; this handler does not act on
            // it itself.
            listener.onApplyResult(applyResponse.getResult());
        }
    }

    private  void handleResult(IoSession session, Response response){
        KeepaliveResponse keepAliveRes = (KeepaliveResponse) response;
        if(keepAliveRes != null){
            listener.onKeepaliveResult(keepAliveRes.getResult());
        }
    }
    /**
     * 发起心跳
     * @param session
     */
    private void sendKeepAlive(IoSession session) {
        if (session != null) {
            Header header = new Header();
            header.setCommand(CommandType.KEEPALIVE);
            header.setVersion(ProtocolVersion.PUSH_1_1);
            KeepaliveRequest keepAliveReq = new KeepaliveRequest(header);
            session.write(keepAliveReq);
        }
    }

    private String generateSessionId(){
        // Example: a 36-character UUID loses its four dashes, giving 32 uppercase hex characters.
        return UUID.randomUUID().toString().replace("-","").toUpperCase();
    }


}
