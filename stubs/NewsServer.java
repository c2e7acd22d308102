/*
 * 替身新闻服务器(stand-in): 应用自己的新闻服务器无法取得, 这里用 JDK 的
 * com.sun.net.httpserver 写一个小的可用替代. 新闻数据读自 stubs/news.txt,
 * 图片取自 stubs/img/, 每个应答都由数据算出.
 *
 * 运行(在项目根目录): java stubs/NewsServer.java [端口]
 * 应用的服务器地址由系统属性 ipintu.url 指向 http://127.0.0.1:<端口>/Mobile/
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身新闻服务器.
 */
public class NewsServer {

	/** 数据目录. */
	private static final File DIR = new File("stubs");

	/** 每页的默认条数. */
	private static final int PAGE_SIZE = 20;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("NewsServer: http://127.0.0.1:" + port + "/Mobile/");
	}

	/**
	 * 在本机端口 port 上启动(0 为任一空闲端口).
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", NewsServer::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange ex) throws IOException {
		ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/img/")) {
			File f = new File(DIR, "img/" + name);
			if (!f.isFile()) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
			}
			return;
		}
		String xml;
		try {
			xml = answer(name, query(ex.getRequestURI().getRawQuery()),
					"http://" + ex.getRequestHeaders().getFirst("Host") + "/img/");
		} catch (Exception e) {
			xml = status("500", "服务器错误: " + e);
		}
		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n" + xml
				+ "</response>\n";
		send(ex, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 由方法名与参数算出应答根元素的内容.
	 */
	private static String answer(String method, Map<String, String> params,
			String imgUrl) throws IOException {
		List<String[]> rows = load();
		StringBuilder sb = new StringBuilder();
		switch (method) {
		case "column":
			sb.append(status("200", "成功")).append("<data>\n");
			for (String[] r : select(rows, "column", null, null)) {
				sb.append("<result-list>").append(el("columnid", r[1]))
						.append(el("columnname", r[2])).append("</result-list>\n");
			}
			return sb.append("</data>\n").toString();
		case "adlist":
			List<String[]> ads = select(rows, "ad", null, null);
			sb.append(status("200", "成功")).append(el("totlesize", "" + ads.size()))
					.append("<data>\n");
			for (String[] r : ads) {
				sb.append("<result-list>").append(el("adid", r[1]))
						.append(el("adtitle", r[2])).append(el("adimg", imgUrl + r[3]))
						.append("</result-list>\n");
			}
			return sb.append("</data>\n").toString();
		case "newslist":
		case "search":
			List<String[]> news = method.equals("search")
					? select(rows, "news", null, params.getOrDefault("keywords", ""))
					: select(rows, "news", params.get("columnid"), null);
			int size = Integer.parseInt(params.getOrDefault("pagesize", "" + PAGE_SIZE));
			int page = Integer.parseInt(params.getOrDefault("pagecurrent", "1"));
			sb.append(status("200", "成功")).append(el("totlesize", "" + news.size()))
					.append("<data>\n");
			for (int i = Math.max(0, (page - 1) * size); i < Math.min(news.size(), page * size); i++) {
				String[] r = news.get(i);
				String text = r[4].length() > 30 ? r[4].substring(0, 30) + "…" : r[4];
				String[] imgs = images(r);
				sb.append("<result-list>").append(el("newsid", r[1]))
						.append(el("newstitle", r[3])).append(el("newscontent", text))
						.append(el("newsimg", imgs.length > 0 ? imgUrl + imgs[0] : ""))
						.append("</result-list>\n");
			}
			return sb.append("</data>\n").toString();
		case "newsinfo":
			for (String[] r : select(rows, "news", null, null)) {
				if (r[1].equals(params.get("newsid"))) {
					String[] imgs = images(r);
					sb.append(status("200", "成功")).append("<data>\n");
					for (String img : imgs) {
						sb.append(el("newsimg", imgUrl + img));
					}
					return sb.append(el("newspicnum", "" + imgs.length))
							.append(el("newstitle", r[3])).append(el("newscontent", r[4]))
							.append("</data>\n").toString();
				}
			}
			return status("404", "新闻不存在");
		default:
			return status("400", "未知的方法: " + method);
		}
	}

	/**
	 * 读取数据文件, 每行一条记录.
	 */
	private static List<String[]> load() throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(DIR, "news.txt").toPath(),
				StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t"));
			}
		}
		return rows;
	}

	/**
	 * 取出某类记录; 新闻可按栏目或关键字(标题或正文含有)筛选.
	 */
	private static List<String[]> select(List<String[]> rows, String kind,
			String columnId, String keyword) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] r : rows) {
			if (r[0].equals(kind) && (columnId == null || r[2].equals(columnId))
					&& (keyword == null || r[3].contains(keyword) || r[4].contains(keyword))) {
				list.add(r);
			}
		}
		return list;
	}

	/**
	 * 新闻记录的图片名; 没有配图的新闻没有这一列.
	 */
	private static String[] images(String[] r) {
		return r.length > 5 ? r[5].split(" ") : new String[0];
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(pair.substring(0, i),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static String status(String code, String message) {
		return el("reslutcode", code) + el("message", message);
	}

	private static String el(String tag, String text) {
		return "<" + tag + ">" + text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;") + "</" + tag + ">\n";
	}

	private static void send(HttpExchange ex, int code, String type,
			byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
