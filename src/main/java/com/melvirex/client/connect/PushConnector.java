/*
 * Opens and tears down the TCP connection to the push server through MINA. connect builds a fresh
 * connector whose filter chain logs traffic and runs the push codec. It hands session events to a
 * PushClientHandler bound to this object's credentials and listener, and blocks for up to 30
 * seconds while connecting. The connector and session fields are static, so every instance shares
 * them, and disconnect and isConnected act on whichever connection was opened last.
 */
package com.melvirex.client.connect;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import com.melvirex.client.connect.handler.PushClientHandler;
import com.melvirex.client.codec.PushCodecFactory;

/**
 * 推送连接工具，应用层负责维护长连接
 *
 */
public final class PushConnector {

    private static SocketConnector connector = null;
    private String host;
    private int port;
    private String token;
    private String appKey;
    private String deviceId;
    private PushListener listener;
    private static IoSession session;

    public PushConnector(String host, int port, String token, String appKey, String deviceId, PushListener listener) {
        this.appKey = appKey;
        this.token = token;
        this.deviceId = deviceId;
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    public synchronized void connect(){
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(30 * 1000L);
        connector.getFilterChain().addLast("logger", new LoggingFilter());
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new PushCodecFactory()));
        connector.setHandler(new PushClientHandler(appKey, token, deviceId, listener,this));

        connector.getSessionConfig().setReadBufferSize(128 * 1024);
        connector.getSessionConfig().setReceiveBufferSize(128 * 1024);
        // Thirty seconds with no reads or writes fires the handler's idle event, which sends a
        // keepalive.
        connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 30);
        connector.getSessionConfig().setReuseAddress(true);
        ConnectFuture connectFuture = connector.connect(new InetSocketAddress(host, port));
        connectFuture.awaitUninterruptibly(30 * 1000L);
        // The session is stored only once the connection succeeds. On failure the new connector is
        // disposed, and if the wait ends before the attempt completes, neither branch runs.
        if(connectFuture.isDone()){
            if( !connectFuture.isConnected()){
                connector.dispose();
            } else {
                session = connectFuture.getSession();
            }
        }
    }

    public synchronized void disconnect() {
        if (null != connector) {
            if (session != null) {
                // Passing true closes the session immediately instead of waiting for queued writes
                // to flush.
                session.close(true);
            }
            if (!connector.isDisposed()) {
                connector.dispose();
            }
        }
    }

    public boolean isConnected(){
        if(connector != null && !connector.isDisposed() && connector.isActive() &&
                session != null && session.isConnected()){
            return true;
        }
        return false;
    }

    public String getDeviceId(){
        return this.deviceId;
    }
}
