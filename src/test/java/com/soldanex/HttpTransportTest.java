/*
 * Runs the app's web-service clients over real HTTP. The first test sends text containing &, < and
 * > through register, post and GetRt and expects it back unchanged. The second points webcs.url at
 * a port where nothing listens and expects result code 2.
 */
package com.soldanex;

import static org.junit.Assert.assertEquals;

import com.soldanex.model.RtInfo;
import com.soldanex.webcs.CSGetRt;
import com.soldanex.webcs.CSNewRt;
import com.soldanex.webcs.CSRegister;

import org.junit.Test;

import java.net.ServerSocket;

public class HttpTransportTest {

	@Test
	public void postSentThroughTheServiceComesBackFromGetRt() throws Exception {
		// Starts the stub service if needed and points webcs.url at it.
		Phone.service();
		CSRegister register = new CSRegister();
		assertEquals(0, register.Register("tester<&>"));
		assertEquals(0, new CSNewRt().NewRt(register.getUserCd(), 0, "a & b <c>", 0, 0, 0));

		CSGetRt getRt = new CSGetRt();
		assertEquals(0, getRt.GetRt(0, 0, 25));
		RtInfo rt = getRt.getRtList().get(0);
		assertEquals("a & b <c>", rt.getRtContent());
		assertEquals("tester<&>", rt.getUserName());
		assertEquals(register.getUserCd(), rt.getUserCd());
	}

	@Test
	public void nothingListeningIsACommunicationFailure() throws Exception {
		int port;
		// Port 0 lets the system pick a free port; closing the socket leaves that port with no
		// listener.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("webcs.url", "http://127.0.0.1:" + port + "/webservice/service.asmx");
		try {
			assertEquals(2, new CSRegister().Register("tester"));
		} finally {
			// Restores webcs.url to the stub service so later tests reach it again.
			Phone.service();
		}
	}
}
