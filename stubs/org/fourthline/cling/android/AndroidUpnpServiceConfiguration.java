/*
 * Replacement for Cling's Android configuration, which jupnp (the maintained fork of Cling) does not ship:
 * jupnp's default configuration with its Jetty 9.4 transports, on one named network interface or on every
 * usable one. Used by AndroidUpnpServiceImpl and by the stand-in radio's renderer (stubs/radio).
 */
package org.fourthline.cling.android;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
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

    private final String interfaceName;

    /**
     * @param interfaceName the network interface to send, join and listen on (e.g. "lo"), or null for every
     *                      usable non-loopback interface
     */
    public AndroidUpnpServiceConfiguration(String interfaceName) {
        // The public constructors refuse an Android runtime.
        super(0, 0, false);
        this.interfaceName = interfaceName;
    }

    @Override
    protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
        return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
            @Override
            protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
                return interfaceName == null ? super.isUsableNetworkInterface(iface)
                        : iface.isUp() && iface.getName().equals(interfaceName);
            }

            @Override
            protected boolean isUsableAddress(NetworkInterface iface, InetAddress address) {
                return interfaceName == null ? super.isUsableAddress(iface, address) : address instanceof Inet4Address;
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
