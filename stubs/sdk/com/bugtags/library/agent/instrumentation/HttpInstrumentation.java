// Stand-in for the Bugtags network-monitoring wrapper: hands back the connection it is given.
package com.bugtags.library.agent.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

	public static URLConnection openConnection(URLConnection connection) {
		return connection;
	}
}
