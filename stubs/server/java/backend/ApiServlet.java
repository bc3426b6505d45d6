// Stand-in for the app's backend server: the HTTP endpoints the app calls under /gtwelook and /gtwelook_v2.0, and the data portal's /dataProduct/onedaynew.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ApiServlet extends HttpServlet {

	static class User {
		final String id, phone;
		volatile String password;
		volatile byte[] head;

		User(String id, String phone, String password) {
			this.id = id;
			this.phone = phone;
			this.password = password;
		}
	}

	private final Catalogue catalogue;
	private final Map<String, User> users = new ConcurrentHashMap<>(); // by phone
	private final AtomicInteger nextUserId = new AtomicInteger(1001);
	final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final Random random = new Random();
	private final byte[] updatePackage = updatePackage();

	public ApiServlet(Catalogue catalogue) {
		this.catalogue = catalogue;
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		req.setCharacterEncoding("UTF-8");
		String path = req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
		Object answer;
		switch (path) {
		case "/gtwelook/userRegisterByone.htm":
			answer = registCode(req);
			break;
		case "/gtwelook/userRegisterBytwo.htm":
			answer = regist(req);
			break;
		case "/gtwelook_v2.0/userLogin.htm":
			answer = login(req);
			break;
		case "/gtwelook/forget.htm":
			answer = forgetCode(req);
			break;
		case "/gtwelook/updateUserPasswordByMSCode.htm":
			answer = resetPassword(req);
			break;
		case "/gtwelook_v2.0/uploadFile.htm":
			answer = uploadHead(req);
			break;
		case "/gtwelook_v2.0/qeuryuerHeadPortrait.htm":
			User user = userById(req.getParameter("userid"));
			if (user == null || user.head == null) {
				log(req, "404");
				resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			} else {
				send(req, resp, "image/" + (isPng(user.head) ? "png" : "jpeg"), user.head);
			}
			return;
		case "/gtwelook_v2.0/feedback.htm":
			answer = feedback(req);
			break;
		case "/gtwelook/querynews.htm":
		case "/gtwelook_v2.0/querynews.htm":
			answer = news(req);
			break;
		case "/gtwelook_v2.0/insertSubscription.htm":
			answer = subscribe(req);
			break;
		case "/gtwelook_v2.0/delectSubsS.htm":
			answer = unsubscribe(req);
			break;
		case "/gtwelook_v2.0/delectSubsImgs.htm":
			answer = deleteImages(req);
			break;
		case "/dataProduct/onedaynew":
			answer = portal(req);
			break;
		case "/gtwelook/update.txt":
			Map<String, Object> version = new LinkedHashMap<>();
			version.put("verCode", "2");
			version.put("verName", "1.1");
			version.put("appSize", String.format("%.1fKB", updatePackage.length / 1024.0));
			version.put("updateInfo", "1.订阅更新按日汇总推送\n2.修复已知问题");
			send(req, resp, "text/plain;charset=UTF-8", Catalogue.GSON.toJson(List.of(version)).getBytes(StandardCharsets.UTF_8));
			return;
		case "/gtwelook/gt_news.apk":
		case "/gtwelook/rsnews.apk":
			send(req, resp, "application/vnd.android.package-archive", updatePackage);
			return;
		default:
			byte[] picture = path.matches("/gtwelook_v2\\.0/newsimg/\\w+\\.png") ? resource(path.substring(15)) : null;
			if (picture != null) {
				send(req, resp, "image/png", picture);
			} else {
				log(req, "404");
				resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			}
			return;
		}
		String json = Catalogue.GSON.toJson(answer);
		log(req, json.length() > 300 ? json.substring(0, 300) + "..." : json);
		resp.setContentType("application/json;charset=UTF-8");
		resp.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
	}

	private static void log(HttpServletRequest req, String result) {
		System.out.println(req.getMethod() + " " + req.getRequestURI()
				+ (req.getQueryString() == null ? "" : "?" + req.getQueryString()) + " -> " + result);
	}

	private static void send(HttpServletRequest req, HttpServletResponse resp, String type, byte[] body) throws IOException {
		log(req, type + ", " + body.length + " bytes");
		resp.setContentType(type);
		resp.setContentLength(body.length);
		resp.getOutputStream().write(body);
	}

	private static Map<String, Object> result(Object code, String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("message", message);
		return m;
	}

	// ---- accounts

	private User userById(String id) {
		for (User u : users.values()) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	/** Keeps a six-digit code for the phone in the caller's session and returns it (no SMS is sent). */
	private Map<String, Object> sendCode(HttpServletRequest req, String purpose, String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		HttpSession session = req.getSession(true);
		session.setAttribute(purpose, phone + ":" + code);
		Map<String, Object> m = result(1, "验证码已发送");
		m.put("SESSION_MessageCode", code);
		m.put("SESSION_ID", session.getId());
		return m;
	}

	/** Whether userPhone and MessageCode are those kept in the session named by the request's JSESSIONID cookie. */
	private static boolean codeMatches(HttpServletRequest req, String purpose) {
		HttpSession session = req.getSession(false);
		return session != null
				&& (req.getParameter("userPhone") + ":" + req.getParameter("MessageCode")).equals(session.getAttribute(purpose));
	}

	private Map<String, Object> registCode(HttpServletRequest req) {
		String phone = req.getParameter("userPhone");
		if (phone == null || phone.isEmpty()) {
			return result(0, "请输入手机号码");
		}
		if (users.containsKey(phone)) {
			return result(0, "该手机号已注册");
		}
		return sendCode(req, "regist", phone);
	}

	private Map<String, Object> regist(HttpServletRequest req) {
		String phone = req.getParameter("userPhone");
		String password = req.getParameter("userPassword");
		if (!codeMatches(req, "regist")) {
			return result(0, "验证码错误");
		}
		if (password == null || password.isEmpty()) {
			return result(0, "请输入密码");
		}
		if (users.putIfAbsent(phone, new User(String.valueOf(nextUserId.getAndIncrement()), phone, password)) != null) {
			return result(0, "该手机号已注册");
		}
		req.getSession().removeAttribute("regist");
		return result(1, "注册成功");
	}

	private Map<String, Object> login(HttpServletRequest req) {
		String phone = req.getParameter("userPhone");
		User u = phone == null ? null : users.get(phone);
		if (u == null || !u.password.equals(req.getParameter("userPassword"))) {
			return result(0, "手机号或密码错误");
		}
		Map<String, Object> m = result(1, "登录成功");
		m.put("SESSION_ID", req.getSession(true).getId());
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("id", u.id);
		user.put("userPhone", u.phone);
		m.put("user", user);
		return m;
	}

	private Map<String, Object> forgetCode(HttpServletRequest req) {
		String phone = req.getParameter("userPhone");
		if (phone == null || !users.containsKey(phone)) {
			return result(0, "该手机号未注册");
		}
		return sendCode(req, "forget", phone);
	}

	private Map<String, Object> resetPassword(HttpServletRequest req) {
		String password = req.getParameter("userPassword");
		if (!codeMatches(req, "forget")) {
			return result(0, "验证码错误");
		}
		if (password == null || password.isEmpty()) {
			return result(0, "请输入密码");
		}
		users.get(req.getParameter("userPhone")).password = password;
		req.getSession().removeAttribute("forget");
		return result(1, "密码修改成功");
	}

	private Map<String, Object> uploadHead(HttpServletRequest req) throws IOException {
		User u = userById(req.getParameter("userid"));
		byte[] image = filePart(req, "imgFile");
		if (u == null || image == null || image.length == 0) {
			return result(0, "上传失败");
		}
		u.head = image;
		return result(1, "上传成功");
	}

	private static boolean isPng(byte[] b) {
		return b.length > 4 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
	}

	/** The body of the multipart/form-data part with that name, or null. */
	private static byte[] filePart(HttpServletRequest req, String name) throws IOException {
		String type = req.getContentType();
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			return null;
		}
		byte[] delimiter = ("--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = readAll(req.getInputStream());
		byte[] blankLine = { '\r', '\n', '\r', '\n' };
		int part = indexOf(body, delimiter, 0);
		while (part >= 0) {
			int headers = part + delimiter.length;
			int content = indexOf(body, blankLine, headers);
			int next = indexOf(body, delimiter, headers);
			if (content < 0 || next < 0 || content > next) {
				return null;
			}
			if (new String(body, headers, content - headers, StandardCharsets.UTF_8).contains("name=\"" + name + "\"")) {
				return Arrays.copyOfRange(body, content + 4, next - 2); // the part ends with CRLF before the delimiter
			}
			part = next;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static byte[] resource(String name) throws IOException {
		try (InputStream in = ApiServlet.class.getResourceAsStream(name)) {
			return in == null ? null : readAll(in);
		}
	}

	// ---- feedback and news

	private Map<String, Object> feedback(HttpServletRequest req) {
		String content = req.getParameter("content");
		if (content == null || content.trim().isEmpty()) {
			return result(0, "反馈内容不能为空");
		}
		Map<String, String> f = new LinkedHashMap<>();
		for (String key : new String[] { "title", "contacts", "content", "type", "otype" }) {
			f.put(key, req.getParameter(key));
		}
		f.put("time", LocalDateTime.now().toString());
		feedback.add(f);
		System.out.println("feedback " + f);
		return result(1, "提交成功");
	}

	private Map<String, Object> news(HttpServletRequest req) {
		String page = req.getParameter("Pageindex");
		Map<String, Object> m = result(1, "查询成功");
		m.put("list", catalogue.newsPage(page == null || !page.matches("\\d+") ? 1 : Integer.parseInt(page), 10));
		return m;
	}

	// ---- subscriptions and the data portal

	private Map<String, Object> subscribe(HttpServletRequest req) {
		Catalogue.Subscription s = catalogue.subscribe(req.getParameter("province"), req.getParameter("level"),
				req.getParameter("resolution"), req.getParameter("spectrum"), req.getParameter("equipment_id"));
		if (s == null) {
			return result("0", "订阅条件不完整");
		}
		Map<String, Object> m = result("1", "订阅成功");
		m.put("subsId", s.id);
		return m;
	}

	private Map<String, Object> unsubscribe(HttpServletRequest req) {
		String ids = req.getParameter("SubsIdS");
		boolean removed = false;
		for (String id : ids == null ? new String[0] : ids.split(",")) {
			removed |= catalogue.subscriptions.remove(id.trim()) != null;
		}
		return removed ? result("1", "删除成功") : result("0", "订阅不存在");
	}

	private Map<String, Object> deleteImages(HttpServletRequest req) {
		String subsId = req.getParameter("SubsId");
		String ids = req.getParameter("imageids");
		Catalogue.Subscription s = subsId == null ? null : catalogue.subscriptions.get(subsId);
		if (s == null || ids == null || ids.isEmpty()) {
			return result("0", "删除失败");
		}
		s.deletedImages.addAll(Arrays.asList(ids.split(",")));
		return result("1", "删除成功");
	}

	private Map<String, Object> portal(HttpServletRequest req) {
		LocalDate day;
		try {
			day = LocalDate.parse(String.valueOf(req.getParameter("dateStr")));
		} catch (DateTimeParseException e) {
			return result(0, "日期格式错误");
		}
		Map<String, Object> m = result(1, "查询成功");
		m.put("list", catalogue.portalImages(day));
		return m;
	}

	/** A zip standing for the update package: not a signed Android package, so the app's package check refuses it. */
	private static byte[] updatePackage() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.setComment("Stand-in for the app's backend server: an update package that is not a real signed package");
				zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				zip.write("not a compiled manifest".getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
