// Stand-in for the app's backend server: starts Jetty on the given port (and on port 80 for the data portal) with the HTTP endpoints and CometD.
package backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.server.CometdServlet;
import org.cometd.websocket.server.WebSocketTransport;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class BackendServer {

	/** Usage: BackendServer [port] (default 18082). */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18082;
		// exec-maven-plugin closes its outputFile as soon as an async process starts, so the log is written here
		if (new File("target").isDirectory()) {
			System.setOut(new PrintStream(new FileOutputStream("target/backend.log", true), true, "UTF-8"));
		}
		Catalogue catalogue = new Catalogue();

		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		ServletHolder api = new ServletHolder(new ApiServlet(catalogue));
		context.addServlet(api, "/gtwelook/*");
		context.addServlet(api, "/gtwelook_v2.0/*");
		context.addServlet(api, "/dataProduct/*");
		ServletHolder cometd = new ServletHolder(CometdServlet.class);
		cometd.setInitParameter("transports", WebSocketTransport.class.getName());
		cometd.setInitOrder(1);
		context.addServlet(cometd, "/gtwelook_v2.0/cometd/*");

		Server server = new Server(port);
		server.setHandler(context);
		server.start();
		new UpdateService((BayeuxServer) context.getServletContext().getAttribute(BayeuxServer.ATTRIBUTE), catalogue);
		System.out.println("backend listening on port " + port + ", catalogue day 0 = " + catalogue.startDay);

		// The data portal's host name resolves to this machine (stubs/hosts), on the default HTTP port.
		SelectChannelConnector portal = new SelectChannelConnector();
		portal.setPort(80);
		server.addConnector(portal);
		try {
			portal.start();
			System.out.println("data portal listening on port 80");
		} catch (Exception e) {
			server.removeConnector(portal);
			System.out.println("data portal not on port 80: " + e);
		}
		server.join();
	}
}
