/*
 * Abstract Robolectric base for the activity tests. Before each class it starts NewsServer on a
 * free local port, and before each test it sets ipintu.url to that server, which RequestBuilder
 * reads on every request. Helpers supply an address nobody listens on, a server that answers every
 * request with fixed XML, a wait that keeps the paused main looper running, and the column list a
 * home page needs in its intent.
 */
package com.ew023.ipintu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ew023.ipintu.connection.IpConnect;
import com.ew023.ipintu.model.RequestObject;
import com.ew023.ipintu.parser.ColumnParser;
import com.ew023.ipintu.parser.RequestBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.NewsServer;

/**
 * 各测试的基类: 启动 stubs/ 中的替身新闻服务器, 并用 ipintu.url 把应用指向它.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static HttpServer sServer;
	private static String sUrl;
	/**
	 * Kept so the next answering call, or the end of the class, can stop the previous fixed-reply
	 * server.
	 */
	private static HttpServer sAnswering;

	@BeforeClass
	public static void startServer() throws Exception {
		sServer = NewsServer.start(0);
		// Ends in /Mobile/ because RequestBuilder appends the method name directly, for example
		// .../Mobile/column.
		sUrl = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/Mobile/";
	}

	@AfterClass
	public static void stopServer() {
		sServer.stop(0);
		if (sAnswering != null) {
			sAnswering.stop(0);
		}
	}

	@Before
	public void pointAtServer() {
		// Tests point ipintu.url at dead or fixed-reply servers, so it has to be restored before
		// every test.
		System.setProperty("ipintu.url", sUrl);
	}

	/** 一个无人监听的本机地址. */
	static String deadUrl() throws Exception {
		// Binding to port 0 and closing at once yields a port that was free a moment ago, so
		// connections to it are expected to be refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return "http://127.0.0.1:" + socket.getLocalPort() + "/";
	}

	/** 不带 message 的失败应答. */
	static final String NO_MESSAGE = "<response><reslutcode>500</reslutcode></response>";

	/** 一个对任何请求都答 xml 的本机服务器的地址. */
	static String answering(String xml) throws Exception {
		// Only one fixed-reply server exists at a time; asking for another stops the old one.
		if (sAnswering != null) {
			sAnswering.stop(0);
		}
		sAnswering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		sAnswering.createContext("/", ex -> {
			byte[] body = xml.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		sAnswering.start();
		return "http://127.0.0.1:" + sAnswering.getAddress().getPort() + "/";
	}

	/** 运行主线程, 直到条件成立(至多 15 秒). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 15 seconds: assertTrue then fails the test with "timed out".
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The real sleep lets background threads make progress. idleFor then advances the
			// paused main looper by 20 ms, which runs whatever those threads posted back, such as
			// results delivered to the UI.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** 启动页交给首页的 intent: 栏目列表取自与启动页相同的请求. */
	static Intent homeIntent() {
		// The request is synchronous and goes to whatever ipintu.url is when this is called, so a
		// test that later breaks the URL must build the intent first.
		RequestObject request = new RequestObject();
		request.method = "column";
		return new Intent().putExtra("list",
				(Serializable) IpConnect.doRequest(RequestBuilder.build(request),
						new ColumnParser()).dataList);
	}
}
