// Stand-in for the app's SOAP web service, which cannot be had: see the class comment.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app's SOAP 1.1 web service ("webcs", an ASMX service that cannot be had),
 * written from the client's calls in src/main/java/com/soldanex/webcs/CS*.java.
 * It keeps users, posts ("rt"), follows, announcements and actions in
 * memory, for runs and tests on this machine. Nothing is canned: every reply is computed from
 * the state the requests built. Announcements have no client call that creates them; they come
 * from the starter (addAnnounce, or the command-line arguments of main).
 *
 * Wire: POST /webservice/service.asmx, body &lt;Method xmlns="http://webcs.example/"&gt;&lt;param&gt;..
 * &lt;/Method&gt; in a soap:Envelope; reply &lt;MethodResponse&gt;&lt;MethodResult&gt;TEXT&lt;/MethodResult&gt;.
 * Lists are records joined by ":##", fields by ":@@", newest first; ids are global and increasing.
 */
public class WebcsService {

	private static final String NS = "http://webcs.example/";
	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String PATH = "/webservice/service.asmx";
	private static final String FIELD = ":@@", RECORD = ":##";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private static final class User {
		int id, lovelomType, viewTimes, mobileType, rtQty;
		String cd, name, uniqkey;
		Rt lastRt;
	}

	private static final class Rt {
		int id, rtType, rtFlg, topicId, parentId, toUserId, replies;
		User user;
		String time, content;
		Rt lastReply;
	}

	/** One follow edge: user "from" follows user "to". Kept oldest first. */
	private record Follow(int from, int to) {
	}

	private record Announce(int id, String content) {
	}

	private final List<User> users = new ArrayList<>();	// index = userId - 1
	private final Map<String, User> usersByCd = new HashMap<>();
	private final Map<String, User> usersByKey = new HashMap<>();
	private final List<Rt> rts = new ArrayList<>();		// index = rtId - 1
	private final List<Follow> follows = new ArrayList<>();
	private final List<Announce> announces = new ArrayList<>();
	private final Map<String, Integer> actions = new HashMap<>();	// "userId|yyyy-MM-dd|action" -> times

	private HttpServer server;
	private ExecutorService executor;

	// ---------------------------------------------------------------- public API

	/** Binds 127.0.0.1:port (0 = a free port) and starts serving on daemon threads. */
	public static WebcsService start(int port) throws IOException {
		WebcsService s = new WebcsService();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.server.createContext(PATH, s::handle);
		s.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "webcs-stub");
			t.setDaemon(true);
			return t;
		});
		s.server.setExecutor(s.executor);
		// The server's dispatcher thread inherits daemon status from the thread that starts it.
		Thread starter = new Thread(s.server::start, "webcs-stub-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException("interrupted while starting", e);
		}
		return s;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	/** The only way announcements come in; returns the new announcement's id. */
	public synchronized int addAnnounce(String content) {
		Announce a = new Announce(announces.size() + 1, clean(content));
		announces.add(a);
		return a.id();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** args[0] = port (default 8080), further args = announcement texts. Serves until killed. */
	public static void main(String[] args) throws Exception {
		WebcsService s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		for (int i = 1; i < args.length; i++) {
			s.addAnnounce(args[i]);
		}
		System.out.println(s.getUrl());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- the methods

	private synchronized String call(String method, Params p) {
		switch (method) {
			case "Register": return register(p.num("mobileType"), p.str("userName"));
			case "UpdateUserName": return updateUserName(p.str("userCd"), p.str("userName"));
			case "UpdateUniqkey": return updateUniqkey(p.str("userCd"), p.str("uniqkey"));
			case "GetUserByUniqKey": return getUserByUniqKey(p.str("uniqkey"), p.num("size"));
			case "AddNewRt": return addNewRt(p.str("userCd"), p.str("rtContent"), p.num("parentId"));
			case "GetRt": return rtList(page(r -> true, p.num("getType"), p.num("lastId"), p.num("size")));
			case "GetMyRtList": return getMyRtList(p.str("userCd"), p.num("getType"), p.num("lastId"), p.num("size"));
			case "GetMyReplayList": return getMyReplayList(p.str("userCd"), p.num("lastId"), p.num("size"));
			case "GetRtHotList": return getRtHotList(p.num("pageNumber"), p.num("pageSize"));
			case "GetRtHotReplayList": return getRtHotReplayList(p.num("parentRtId"), p.num("getType"), p.num("lastId"), p.num("size"));
			case "GetUserRtOnLovelomType": return getUserRtOnLovelomType(p.str("userCd"), p.num("pageNumber"), p.num("size"),
					p.num("viewType"), p.str("clickUserCd"));
			case "GetUserRt": return getUserRt(p.str("userCd"), p.num("getType"), p.num("lastId"), p.num("size"), p.str("clickUserCd"));
			case "GetUserLstByLovelomType": return getUserLstByLovelomType(p.num("lovelomType"), p.num("orderType"),
					p.str("condition"), p.num("size"));
			case "AddUserAttention": return addUserAttention(p.str("userCd"), p.num("attentionUserId"));
			case "DeleteUserAttention": return deleteUserAttention(p.str("userCd"), p.num("attentionUserId"));
			case "GetUserAttentionList": return getUserAttentionList(p.str("userCd"), p.num("size"), p.num("type"));
			case "GetAnnounce": return getAnnounce(p.num("preId"));
			case "InsertAction": return insertAction(p.str("userCd"), p.num("action"));
			default: return null;
		}
	}

	/** Creates a user; the reply is the new userCd (the client stores any non-empty reply as such). */
	private String register(int mobileType, String userName) {
		User u = new User();
		u.id = users.size() + 1;
		u.cd = UUID.randomUUID().toString().replace("-", "");
		u.name = clean(userName);
		u.mobileType = mobileType;
		users.add(u);
		usersByCd.put(u.cd, u);
		return u.cd;
	}

	/** userName is name + lovelomType digit (0-8); the reply is the user's (unchanged) userCd. */
	private String updateUserName(String userCd, String userName) {
		User u = usersByCd.get(userCd);
		if (u == null) {
			return "";
		}
		char last = userName.isEmpty() ? ' ' : userName.charAt(userName.length() - 1);
		if (last >= '0' && last <= '8') {
			u.lovelomType = last - '0';
			userName = userName.substring(0, userName.length() - 1);
		}
		u.name = clean(userName);
		return u.cd;
	}

	/** "0" stored (also when the user already holds it), "2" held by another user, "1" unknown user or empty key. */
	private String updateUniqkey(String userCd, String uniqkey) {
		User u = usersByCd.get(userCd);
		String key = clean(uniqkey);
		if (u == null || key.isEmpty()) {
			return "1";
		}
		User holder = usersByKey.get(key);
		if (holder != null && holder != u) {
			return "2";
		}
		if (u.uniqkey != null) {
			usersByKey.remove(u.uniqkey);
		}
		u.uniqkey = key;
		usersByKey.put(key, u);
		return "0";
	}

	/** "userCd:@@userName:@@lovelomType" then the user's MyRt feed (newest size); "" when the key is unknown. */
	private String getUserByUniqKey(String uniqkey, int size) {
		User u = usersByKey.get(clean(uniqkey));
		if (u == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(join(u.cd, u.name, u.lovelomType));
		for (Rt r : page(feed(u), 0, 0, size)) {
			sb.append(RECORD).append(rt18(r));
		}
		return sb.toString();
	}

	/** Stores a post; topicId, toUserId and rtType come from the parent. "0" ok, "2" unknown user, "1" unknown parent. */
	private String addNewRt(String userCd, String content, int parentId) {
		User u = usersByCd.get(userCd);
		if (u == null) {
			return "2";
		}
		Rt parent = parentId > 0 && parentId <= rts.size() ? rts.get(parentId - 1) : null;
		if (parentId > 0 && parent == null) {
			return "1";
		}
		Rt r = new Rt();
		r.id = rts.size() + 1;
		r.user = u;
		r.time = LocalDateTime.now().format(TIME);
		r.content = clean(content);
		if (parent == null) {
			r.topicId = r.id;
		} else {
			r.rtType = 1;
			r.parentId = parent.id;
			r.topicId = parent.topicId > 0 ? parent.topicId : parent.id;
			r.toUserId = parent.user.id;
			parent.replies++;
			parent.lastReply = r;
		}
		rts.add(r);
		u.rtQty++;
		u.lastRt = r;
		return "0";
	}

	/** The user's feed: posts by him or by users he follows, plus replies to him. "" for an unknown user. */
	private String getMyRtList(String userCd, int getType, int lastId, int size) {
		User u = usersByCd.get(userCd);
		return u == null ? "" : rtList(page(feed(u), getType, lastId, size));
	}

	/** Replies by others to the user's posts with rtId > lastId, newest first, 10 fields each. */
	private String getMyReplayList(String userCd, int lastId, int size) {
		User u = usersByCd.get(userCd);
		if (u == null) {
			return "";
		}
		List<String> out = new ArrayList<>();
		for (Rt r : page(r -> r.toUserId == u.id && r.user != u, 0, lastId, size)) {
			Rt mine = rts.get(r.parentId - 1);
			out.add(join(r.id, r.user.id, r.user.cd, r.user.name, r.user.viewTimes, r.time, r.content, r.rtFlg,
					mine.content, mine.rtFlg));
		}
		return String.join(RECORD, out);
	}

	/** Total count, then one page of root posts by reply count, latest reply, rtId (all descending). */
	private String getRtHotList(int pageNumber, int pageSize) {
		List<Rt> roots = new ArrayList<>();
		for (Rt r : rts) {
			if (r.parentId == 0) {
				roots.add(r);
			}
		}
		roots.sort(Comparator.comparingInt((Rt r) -> r.replies)
				.thenComparingInt(r -> r.lastReply == null ? 0 : r.lastReply.id)
				.thenComparingInt(r -> r.id).reversed());
		StringBuilder sb = new StringBuilder().append(roots.size());
		for (Rt r : pageOf(roots, pageNumber, pageSize)) {
			sb.append(RECORD).append(join(r.id, r.user.id, r.user.cd, r.user.name, r.user.viewTimes, r.user.lovelomType,
					r.time, r.content, r.rtFlg, r.lastReply == null ? "" : r.lastReply.time, r.replies));
		}
		return sb.toString();
	}

	/** Direct replies to parentRtId, paged like GetRt, 8 fields each. */
	private String getRtHotReplayList(int parentRtId, int getType, int lastId, int size) {
		List<String> out = new ArrayList<>();
		for (Rt r : page(r -> r.parentId == parentRtId, getType, lastId, size)) {
			out.add(join(r.id, r.user.id, r.user.cd, r.user.name, r.user.viewTimes, r.time, r.content, r.rtFlg));
		}
		return String.join(RECORD, out);
	}

	/** Total count, then one page of the owner's posts (viewType 0: plus replies to him); counts a view by another user. */
	private String getUserRtOnLovelomType(String userCd, int pageNumber, int size, int viewType, String clickUserCd) {
		User u = usersByCd.get(userCd);
		if (u == null) {
			return "0";
		}
		if (pageNumber <= 1 && !userCd.equals(clickUserCd)) {
			u.viewTimes++;
		}
		List<Rt> all = page(viewType == 1 ? r -> r.user == u : byOrTo(u), 0, 0, 0);
		StringBuilder sb = new StringBuilder().append(all.size());
		for (Rt r : pageOf(all, pageNumber, size)) {
			sb.append(RECORD).append(rt18(r));
		}
		return sb.toString();
	}

	/** getType 0/3: by or to the user, 1: replies to him, 2: his replies; rtId < lastId, newest first; counts a view. */
	private String getUserRt(String userCd, int getType, int lastId, int size, String clickUserCd) {
		User u = usersByCd.get(userCd);
		if (u == null) {
			return "";
		}
		if (lastId <= 0 && !userCd.equals(clickUserCd)) {
			u.viewTimes++;
		}
		Predicate<Rt> filter = getType == 1 ? r -> r.toUserId == u.id
				: getType == 2 ? r -> r.user == u && r.parentId > 0 : byOrTo(u);
		return rtList(page(filter, 1, lastId, size));
	}

	/** Total count, then one page of users of that type; condition = page number if all digits, else a name filter. */
	private String getUserLstByLovelomType(int lovelomType, int orderType, String condition, int size) {
		int pageNumber = 1;
		String nameFilter = "";
		if (condition.matches("\\d{1,9}")) {
			pageNumber = Integer.parseInt(condition);
		} else {
			nameFilter = condition;
		}
		List<User> found = new ArrayList<>();
		for (User u : users) {
			if (u.lovelomType == lovelomType && u.name.contains(nameFilter)) {
				found.add(u);
			}
		}
		Comparator<User> byId = Comparator.comparingInt(u -> u.id);
		Comparator<User> order = orderType == 4 ? byId
				: orderType == 1 || orderType == 3 ? byId.reversed()
				: Comparator.comparingInt((User u) -> u.lastRt == null ? 0 : u.lastRt.id).thenComparing(byId).reversed();
		found.sort(order);
		StringBuilder sb = new StringBuilder().append(found.size());
		for (User u : pageOf(found, pageNumber, size)) {
			sb.append(RECORD).append(join(u.id, u.cd, u.name, u.viewTimes, u.rtQty, u.lastRt == null ? "" : u.lastRt.time));
		}
		return sb.toString();
	}

	/** "0" new follow, "2" already following, "1" unknown user or self. */
	private String addUserAttention(String userCd, int attentionUserId) {
		User u = usersByCd.get(userCd);
		if (u == null || attentionUserId < 1 || attentionUserId > users.size() || attentionUserId == u.id) {
			return "1";
		}
		Follow f = new Follow(u.id, attentionUserId);
		if (follows.contains(f)) {
			return "2";
		}
		follows.add(f);
		return "0";
	}

	/** "0" removed, "2" was not following, "1" unknown user. */
	private String deleteUserAttention(String userCd, int attentionUserId) {
		User u = usersByCd.get(userCd);
		if (u == null) {
			return "1";
		}
		return follows.remove(new Follow(u.id, attentionUserId)) ? "0" : "2";
	}

	/** "userId:@@userCd:@@userName" for the users he follows (type 1: and his followers), newest edge first. */
	private String getUserAttentionList(String userCd, int size, int type) {
		User u = usersByCd.get(userCd);
		if (u == null) {
			return "";
		}
		Set<Integer> ids = new LinkedHashSet<>();
		for (int i = follows.size() - 1; i >= 0; i--) {
			Follow f = follows.get(i);
			if (f.from() == u.id) {
				ids.add(f.to());
			} else if (type == 1 && f.to() == u.id) {
				ids.add(f.from());
			}
		}
		List<String> out = new ArrayList<>();
		for (int id : ids) {
			User a = users.get(id - 1);
			out.add(join(a.id, a.cd, a.name));
		}
		return String.join(RECORD, limit(out, size));
	}

	/** Announcements with id > preId, newest first; "" when there is none. */
	private String getAnnounce(int preId) {
		List<String> out = new ArrayList<>();
		for (int i = announces.size() - 1; i >= 0 && announces.get(i).id() > preId; i--) {
			out.add(join(announces.get(i).id(), announces.get(i).content()));
		}
		return String.join(RECORD, out);
	}

	/** Counts the action for the user and today; "0", or "1" for an unknown user. */
	private String insertAction(String userCd, int action) {
		User u = usersByCd.get(userCd);
		if (u == null) {
			return "1";
		}
		actions.merge(u.id + "|" + LocalDateTime.now().toLocalDate() + "|" + action, 1, Integer::sum);
		return "0";
	}

	// ---------------------------------------------------------------- queries and records

	/** Posts by the user or by users he follows, plus replies to him. */
	private Predicate<Rt> feed(User u) {
		Set<Integer> authors = new LinkedHashSet<>();
		authors.add(u.id);
		for (Follow f : follows) {
			if (f.from() == u.id) {
				authors.add(f.to());
			}
		}
		return r -> authors.contains(r.user.id) || r.toUserId == u.id;
	}

	private static Predicate<Rt> byOrTo(User u) {
		return r -> r.user == u || r.toUserId == u.id;
	}

	/**
	 * Posts matching filter, rtId descending. getType 0: rtId &gt; lastId, otherwise rtId &lt; lastId
	 * (no bound when lastId &lt;= 0); at most size (the newest ones), no limit when size &lt;= 0.
	 */
	private List<Rt> page(Predicate<Rt> filter, int getType, int lastId, int size) {
		List<Rt> out = new ArrayList<>();
		for (int i = rts.size() - 1; i >= 0 && (size <= 0 || out.size() < size); i--) {
			Rt r = rts.get(i);
			if (lastId > 0 && getType == 0 && r.id <= lastId) {
				break;
			}
			if ((lastId <= 0 || getType == 0 || r.id < lastId) && filter.test(r)) {
				out.add(r);
			}
		}
		return out;
	}

	/** Page pageNumber (1-based, below 1 = 1) of pageSize items; pageSize &lt;= 0 = everything. */
	private static <T> List<T> pageOf(List<T> all, int pageNumber, int pageSize) {
		if (pageSize <= 0) {
			return all;
		}
		long from = (long) (Math.max(pageNumber, 1) - 1) * pageSize;
		return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + pageSize));
	}

	private static <T> List<T> limit(List<T> all, int size) {
		return size > 0 && all.size() > size ? all.subList(0, size) : all;
	}

	private String rtList(List<Rt> list) {
		List<String> out = new ArrayList<>();
		for (Rt r : list) {
			out.add(rt18(r));
		}
		return String.join(RECORD, out);
	}

	/** The 18-field post record; the parent fields are 0/"" for a root post. */
	private String rt18(Rt r) {
		Rt p = r.parentId > 0 ? rts.get(r.parentId - 1) : null;
		User pu = p == null ? null : p.user;
		return join(r.id, r.user.id, r.user.cd, r.user.name, r.user.viewTimes, r.rtType, r.time, r.content, r.rtFlg,
				r.topicId, r.parentId, pu == null ? 0 : pu.id, pu == null ? "" : pu.cd, pu == null ? "" : pu.name,
				pu == null ? 0 : pu.viewTimes, p == null ? "" : p.time, p == null ? "" : p.content, p == null ? 0 : p.rtFlg);
	}

	private static String join(Object... fields) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			sb.append(i == 0 ? "" : FIELD).append(fields[i]);
		}
		return sb.toString();
	}

	/** Keeps the reply separators out of stored text. */
	private static String clean(String s) {
		return s == null ? "" : s.replace(":@@", "**").replace(":##", "**").replace(":$$", "**");
	}

	// ---------------------------------------------------------------- HTTP and SOAP

	/** Request parameters by local name; missing or null reads as "" / 0. */
	private static final class Params {
		final Map<String, String> values = new HashMap<>();

		String str(String name) {
			return values.getOrDefault(name, "");
		}

		int num(String name) {
			try {
				return Integer.parseInt(str(name).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if (!PATH.equals(ex.getRequestURI().getPath())) {
				send(ex, 404, "text/plain; charset=utf-8", "not found");
				return;
			}
			if (!"POST".equals(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Allow", "POST");
				send(ex, 405, "text/plain; charset=utf-8", "POST a SOAP 1.1 envelope");
				return;
			}
			Element method;
			Params params = new Params();
			try {
				method = parseBody(ex.getRequestBody().readAllBytes());
				for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element e) {
						params.values.put(e.getLocalName(), isNil(e) ? "" : e.getTextContent());
					}
				}
			} catch (Exception e) {
				fault(ex, "soap:Client", "Bad SOAP request: " + e.getMessage());
				return;
			}
			String name = method.getLocalName();
			String result;
			try {
				result = call(name, params);
			} catch (RuntimeException e) {
				fault(ex, "soap:Server", "Server error: " + e);
				return;
			}
			if (result == null) {
				fault(ex, "soap:Client", "Unknown method: " + name);
				return;
			}
			send(ex, 200, "text/xml; charset=utf-8", envelope("<" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result>"
					+ escape(result) + "</" + name + "Result></" + name + "Response>"));
		} finally {
			ex.close();
		}
	}

	/** The first element inside soap:Body. */
	private static Element parseBody(byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		for (Node b = envelope.getFirstChild(); b != null; b = b.getNextSibling()) {
			if (b instanceof Element && "Body".equals(b.getLocalName())) {
				for (Node m = b.getFirstChild(); m != null; m = m.getNextSibling()) {
					if (m instanceof Element e) {
						return e;
					}
				}
			}
		}
		throw new IllegalArgumentException("no method element in soap:Body");
	}

	/** i:nil="true" or i:null="true", whatever the schema-instance namespace. */
	private static boolean isNil(Element e) {
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			Node a = e.getAttributes().item(i);
			if (("nil".equals(a.getLocalName()) || "null".equals(a.getLocalName())) && "true".equals(a.getNodeValue())) {
				return true;
			}
		}
		return false;
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
	}

	private static void fault(HttpExchange ex, String code, String message) throws IOException {
		send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>"
				+ escape(String.valueOf(message)) + "</faultstring></soap:Fault>"));
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** XML text escape; CR kept as a reference, characters XML 1.0 cannot carry dropped. */
	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
				case '&' -> sb.append("&amp;");
				case '<' -> sb.append("&lt;");
				case '>' -> sb.append("&gt;");
				case '\r' -> sb.append("&#13;");
				default -> {
					if (c >= 0x20 && c != 0xFFFE && c != 0xFFFF || c == '\t' || c == '\n') {
						sb.append(c);
					}
				}
			}
		}
		return sb.toString();
	}
}
