/*
 * Replacement for Cling's Android configuration, which jupnp (the maintained fork of Cling) does not ship:
 * jupnp's default configuration with its Jetty 9.4 transports, on the network interfaces it is given. Used by AndroidUpnpServiceImpl and by the stand-in radio's renderer (stubs/radio).
 */
package org.fourthline.cling.android;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.impl.ServletStreamServerConfigurationImpl;
import org.jupnp.transport.impl.ServletStreamServerImpl;
import org.jupnp.transport.impl.jetty.JettyStreamClientImpl;
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.ServletContainerAdapter;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamServer;

public class AndroidUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration {

    private final List<NetworkInterface> usableInterfaces;

    /**
     * @param networkInterfaces the network interfaces to send, join and listen on
     */
    public AndroidUpnpServiceConfiguration(List<NetworkInterface> networkInterfaces) {
        // The public constructors refuse an Android runtime.
        super(0, 0, false);
        usableInterfaces = networkInterfaces;
    }

    @Override
    protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
        return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
            @Override
            protected boolean isUsableNetworkInterface(NetworkInterface iface) {
                return usableInterfaces.contains(iface);
            }

            @Override
            protected boolean isUsableAddress(NetworkInterface iface, InetAddress address) {
                // IPv4 as jupnp's own rule, loopback included for the loopback interface
                return address instanceof Inet4Address;
            }
        };
    }

    @Override
    public StreamClient createStreamClient() {
        return new JettyStreamClientImpl(new StreamClientConfigurationImpl(getSyncProtocolExecutorService()));
    }

    @Override
    public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
        return new ServletStreamServerImpl(new ServletStreamServerConfigurationImpl(
                new JettyContainer(), networkAddressFactory.getStreamListenPort()));
    }

    /**
     * jupnp's UPnP servlet on a Jetty server that really opens its connector (jupnp's own Jetty adapter opens
     * none). Jetty runs on its own thread pool.
     */
    private static class JettyContainer implements ServletContainerAdapter {

        private final Server server = new Server();

        @Override
        public void setExecutorService(ExecutorService executorService) {
        }

        @Override
        public synchronized int addConnector(String host, int port) throws IOException {
            ServerConnector connector = new ServerConnector(server);
            connector.setHost(host);
            connector.setPort(port);
            connector.open();
            server.addConnector(connector);
            return connector.getLocalPort();
        }

        @Override
        public synchronized void registerServlet(String contextPath, Servlet servlet) {
            if (server.getHandler() != null) {
                return;
            }
            ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
            if (contextPath != null && contextPath.length() > 0) {
                context.setContextPath(contextPath);
            }
            ServletHolder holder = new ServletHolder(servlet);
            holder.setAsyncSupported(true);
            context.addServlet(holder, "/*");
            server.setHandler(context);
        }

        @Override
        public synchronized void startIfNotRunning() {
            if (!server.isStarted() && !server.isStarting()) {
                try {
                    server.start();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        @Override
        public synchronized void stopIfRunning() {
            if (!server.isStopped() && !server.isStopping()) {
                try {
                    server.stop();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
