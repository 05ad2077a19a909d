/*
 * Stand-in route to the server stand-in, switched on in the test JVM by
 * -Djava.protocol.handler.pkgs=fpsserver: each https request goes to
 * http://127.0.0.1:<system property fps.server.port><path and query>, whatever its host. Without
 * that property it refuses.
 */
package fpsserver.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        String port = System.getProperty("fps.server.port");
        if (port == null) {
            throw new IOException("fps.server.port is not set: no route for " + url);
        }
        // Always plain http to loopback. The JDK's https handler would use TLS to the URL's host.
        return new URL("http", "127.0.0.1", Integer.parseInt(port), url.getFile()).openConnection();
    }
}
