/*
 * Stand-in: the betting account's two servers that can't be had. PlayTech (sign-in, wallet and
 * payment methods: TLS, one line of JSON per request and per reply, each with its "ID", on port
 * 4805 of the host that CoralConstants builds) and OpenBet (the bookmaker: HTTPS POST of one form
 * field "xml" to the get_OpenBet_Base_URL() host, XML replies). A sign-in, billing and
 * bookmaker's server, so a plain stand-in: it keeps accounts in memory, seeded from
 * stubs/data/betting-accounts.json (registration adds one), checks user names and passwords,
 * validates and places bets against the account's balance and lists them in its history.
 * Billing answers unpaid: every balance starts at 0.00 and every deposit is declined, so a bet
 * is refused for want of funds; only code among the tests may credit an account (credit()).
 * The card page (the register-payment-method reply's address) records a card and takes no money.
 * An idle connection is pinged ({"ID":17}); a reply waits for the pong ({"ID":16}).
 */
package stubs;

import com.garleria.ruk.android.CoralConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class BettingServer {

	private static final String SPORTSBOOK = "sportsbook_gaming_balance";
	private static final String CARD_PAGE = "/payments/card";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static Data data;
	private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<String, Account>();
	/** PlayTech session tokens, single-use temporary tokens, OpenBet tokens and card forms: to a user name. */
	private static final Map<String, String> SESSIONS = new HashMap<String, String>();
	private static final Map<String, String> TEMP_TOKENS = new HashMap<String, String>();
	private static final Map<String, String> OPENBET_TOKENS = new HashMap<String, String>();
	private static final Map<String, String[]> CARD_FORMS = new HashMap<String, String[]>();
	private static int lastId;

	private static final class Data {
		String minStake;
		String maxStake;
		Map<String, Map<String, String>> selections;
		List<Account> accounts;
	}

	private static final class Account {
		String userName, password, email, firstName, lastName, birthDate, address, city, zip, countryCode, cellPhone, currency = "GBP";
		/** The password is a temporary one: log-in answers "change it" (31012) until it is changed. */
		boolean temporaryPassword;
		List<Card> cards = new ArrayList<Card>();
		List<FreeBet> freeBets = new ArrayList<FreeBet>();
		List<Bet> bets = new ArrayList<Bet>();
		transient BigDecimal balance = money("0");
		transient int custId;
	}

	private static final class Card {
		String method, code, accountId, expirationDate;
		boolean isDefault;
	}

	private static final class FreeBet {
		String id, offerName, value, expiry;
		boolean used;
	}

	private static final class Bet {
		String id, receipt, date, outcome, legType, priceType, priceNum, priceDen, stakePerLine, totalStake;
		String tokenValue = "0.00", settled = "N", settledAt = "", winnings = "0.00", refund = "0.00";
	}

	private BettingServer() {
	}

	public static void register() throws Exception {
		reset();
		ServerSocket server = Stubs.sslContext().getServerSocketFactory().createServerSocket(CoralConstants.PlayTech_tcpJsonSSLPort, 50,
				InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					daemon(() -> new Connection().serve(socket));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		Stubs.register(BettingServer::openBet, URI.create(CoralConstants.get_OpenBet_Base_URL()).getHost());
		Stubs.register(BettingServer::cardPage, CoralConstants.get_PlayTech_Base_URL());
	}

	/** Fresh state: the data file's accounts, all at 0.00, nobody signed in. */
	public static synchronized void reset() throws IOException {
		data = GSON.fromJson(Stubs.readData("betting-accounts.json"), Data.class);
		ACCOUNTS.clear();
		SESSIONS.clear();
		TEMP_TOKENS.clear();
		OPENBET_TOKENS.clear();
		CARD_FORMS.clear();
		lastId = 1000;
		for (Account account : data.accounts) {
			add(account);
			for (Bet bet : account.bets) {
				lastId = Math.max(lastId, Integer.parseInt(bet.id));
				bet.date = day(bet.date);
				bet.settledAt = day(bet.settledAt);
			}
		}
		for (Map<String, String> sel : data.selections.values()) {
			sel.put("startTime", day(sel.get("startTime")));
		}
	}

	/** A time in the data file given as "DAYS HH:mm:ss" (days from today, as the content's race days) as a date and time. */
	private static String day(String when) {
		String[] parts = when.split(" ");
		return parts.length == 2 && parts[0].matches("[-+]?\\d+") ? LocalDate.now().plusDays(Integer.parseInt(parts[0])) + " " + parts[1] : when;
	}

	/** For tests only: pays the amount into the user's account. Nothing in the stand-in calls it. */
	public static synchronized void credit(String user, String amount) {
		Account account = ACCOUNTS.get(user.toLowerCase(Locale.ROOT));
		account.balance = account.balance.add(money(amount));
	}

	private static void add(Account account) {
		account.custId = 50000 + ACCOUNTS.size() + 1;
		ACCOUNTS.put(account.userName.toLowerCase(Locale.ROOT), account);
	}

	private static Account account(String user) {
		return user == null ? null : ACCOUNTS.get(user.trim().toLowerCase(Locale.ROOT));
	}

	// ---------------------------------------------------------------- PlayTech

	/** One client connection; it holds the signed-in user (and a user who must change a temporary password). */
	private static final class Connection {
		Account user;
		String session;
		boolean pinged;
		String held;

		void serve(Socket socket) {
			try (Socket s = socket) {
				s.setSoTimeout(Integer.getInteger("stubs.betting.ping", 60) * 1000);
				InputStream in = s.getInputStream();
				OutputStream out = s.getOutputStream();
				ByteArrayOutputStream request = new ByteArrayOutputStream();
				int depth = 0;
				boolean quoted = false, escaped = false;
				while (true) {
					int b;
					try {
						b = in.read();
					} catch (SocketTimeoutException idle) {
						if (!pinged && request.size() == 0) {
							pinged = true;
							send(out, "{\"ID\":17}");
						}
						continue;
					}
					if (b < 0) {
						return;
					}
					if (depth == 0 && b != '{') {
						continue; // the line ends between requests (the pong comes without one)
					}
					request.write(b);
					if (escaped) {
						escaped = false;
					} else if (quoted) {
						escaped = b == '\\';
						quoted = b != '"';
					} else if (b == '"') {
						quoted = true;
					} else if (b == '{') {
						depth++;
					} else if (b == '}' && --depth == 0) {
						JsonObject message = JsonParser.parseString(request.toString("UTF-8")).getAsJsonObject();
						request.reset();
						if ("16".equals(text(message, "ID"))) {
							pinged = false;
							if (held != null) {
								send(out, held);
								held = null;
							}
							continue;
						}
						String reply;
						synchronized (BettingServer.class) {
							reply = answer(message);
						}
						if (pinged) {
							held = reply;
						} else {
							send(out, reply);
						}
					}
				}
			} catch (IOException e) {
				// the client went away
			}
		}

		private static void send(OutputStream out, String line) throws IOException {
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}

		private String answer(JsonObject req) {
			String id = text(req, "ID");
			Account a = session == null ? null : user;
			switch (id) {
			case "31001": // log in
				Account found = account(text(req, "userName"));
				if (found == null || !found.password.equals(text(req, "password"))) {
					return reply(31009, "errorCode", found == null ? "2" : "105", "errorMessage", "Invalid user name or password");
				}
				SESSIONS.remove(session);
				user = found;
				session = null;
				if (found.temporaryPassword) {
					return reply(31012, "username", found.userName, "errorMessage", "The temporary password must be changed");
				}
				session = token();
				SESSIONS.put(session, found.userName);
				return reply(31002, "username", found.userName, "sessionToken", session,
						"sessionTokenExpirationTime", TIME.format(LocalDateTime.now().plusHours(12)));
			case "30001": // temporary token (for the OpenBet log-in)
				String owner = SESSIONS.get(text(req, "sessionToken"));
				if (owner == null || !owner.equalsIgnoreCase(text(req, "userName"))) {
					return reply(30003, "errorCode", "100", "errorMessage", "Invalid session");
				}
				String temp = token();
				TEMP_TOKENS.put(temp, owner);
				return reply(30002, "token", temp, "creationTime", TIME.format(LocalDateTime.now()),
						"expirationTime", TIME.format(LocalDateTime.now().plusMinutes(5)), "issuerSystemId", text(req, "systemId"));
			case "31058": // forgotten password
				Account forgot = account(text(req, "userName"));
				if (forgot == null || !forgot.email.equalsIgnoreCase(text(req, "email")) || !forgot.birthDate.equals(text(req, "birthDate"))) {
					return reply(31025, "errorCode", "1", "errorMessage", "The details given match no account");
				}
				forgot.password = token().substring(0, 10);
				forgot.temporaryPassword = true;
				// No mail is sent here: the new temporary password only goes to standard output,
				// where the real service delivers it to the account holder by email, so a test
				// that needs it must read it from the console log.
				System.out.println("BettingServer: mail to " + forgot.email + ": your temporary password is " + forgot.password);
				return reply(31059);
			case "31028": // change password (signed in, or after a log-in with a temporary password)
				String newPassword = text(req, "newPassword");
				if (user == null || !user.password.equals(text(req, "oldPassword")) || newPassword.length() < 6 || newPassword.equals(user.password)) {
					return reply(31025, "errorCode", "1", "errorMessage", user == null ? "Not logged in" : "The password was not changed");
				}
				user.password = newPassword;
				user.temporaryPassword = false;
				return reply(31029, "username", user.userName);
			case "31003": // user name free?
				String wanted = text(req, "userName");
				if (wanted.isEmpty()) {
					return reply(33007, "errorCode", "1", "errorMessage", "No user name");
				}
				return reply(31004, "usernameAvailable", account(wanted) == null);
			case "31007": // registration
				return create(req.getAsJsonObject("dataMap"));
			}
			if (a == null) {
				return reply(id.equals("31013") ? 31015 : 31025, "errorCode", "1", "errorMessage", "Not logged in");
			}
			switch (id) {
			case "31082": // user info
				return reply(31083, "username", a.userName, "firstName", a.firstName, "lastName", a.lastName, "birthDate", a.birthDate,
						"address", a.address, "city", a.city, "zip", a.zip, "countryCode", a.countryCode, "email", a.email,
						"cellPhone", a.cellPhone, "language", "EN", "currency", a.currency);
			case "31020": // balance
				List<Object> balances = new ArrayList<Object>();
				for (JsonElement type : req.getAsJsonArray("balanceTypes")) {
					String amount = SPORTSBOOK.equals(type.getAsString()) ? a.balance.toPlainString() : "0.00";
					balances.add(map("balanceType", type.getAsString(), "balance", map("amount", amount, "currencyCode", a.currency)));
				}
				return reply(31021, "balances", balances, "responseTimestamp", TIME.format(LocalDateTime.now()));
			case "33011": // payment methods
				Map<String, List<Object>> methods = new LinkedHashMap<String, List<Object>>();
				for (Card card : a.cards) {
					methods.computeIfAbsent(card.method, m -> new ArrayList<Object>()).add(map("code", card.code, "isDefault", card.isDefault,
							"edit", true, "view", true, "specificParams", map("accountId", card.accountId, "expirationDate", card.expirationDate,
									"firstName", a.firstName, "lastName", a.lastName, "billingAddress", a.address, "city", a.city, "zip", a.zip,
									"countryCode", a.countryCode)));
				}
				List<Object> list = new ArrayList<Object>();
				methods.forEach((code, accounts) -> list.add(map("code", code, "account", accounts)));
				return reply(33013, "payments", map("method", list), "errorCode", 0);
			case "33008": // register a card: the address of the card page
				String form = token();
				CARD_FORMS.put(form, new String[] { a.userName, text(req, "successUrl"), text(req, "errorUrl") });
				return "[" + reply(33055, "headerParameters", map("Server", "BettingServer", "Content-Type", "text/html",
						"Location", "https://" + CoralConstants.get_PlayTech_Base_URL() + CARD_PAGE, "X-Redirect-Method", "POST",
						"X-Redirect-ContentType", "application/x-www-form-urlencoded", "X-Redirect-Content", "form=" + form)) + "]";
			case "33016": // deposit: declined
				BigDecimal deposit = amount(text(req, "amount"));
				return reply(33014, "errorCode", "1", "errorMessage", "Your deposit of " + (deposit == null ? text(req, "amount") : deposit)
						+ " " + a.currency + " was declined.");
			case "33017": // withdraw
				BigDecimal amount = amount(text(req, "amount"));
				String refused = card(a, text(req, "accountCode")) == null ? "Unknown payment method"
						: amount == null || amount.signum() <= 0 ? "Enter an amount to withdraw"
						: amount.compareTo(a.balance) > 0 ? "Insufficient funds: your balance is " + a.balance + " " + a.currency : null;
				if (refused != null) {
					return reply(33019, "errorCode", "1", "errorMessage", refused);
				}
				a.balance = a.balance.subtract(amount);
				return reply(33018, "payments", map("transaction", List.of(map("amount", amount, "code", "W" + (++lastId)))));
			case "31013": // log out
				SESSIONS.remove(session);
				session = null;
				user = null;
				return reply(31014, "username", a.userName);
			default:
				return reply(31025, "errorCode", "1", "errorMessage", "Unknown request " + id);
			}
		}
	}

	private static String create(JsonObject in) {
		String name = text(in, "userName"), email = text(in, "email");
		LocalDate born;
		try {
			born = LocalDate.parse(text(in, "birthdate"));
		} catch (RuntimeException e) {
			born = null;
		}
		String refused = name.isEmpty() || account(name) != null ? "That user name is taken"
				: text(in, "password").length() < 6 ? "The password must have at least 6 characters"
				: !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "The email address is not valid"
				: born == null || born.plusYears(18).isAfter(LocalDate.now()) ? "You must be 18 or over to open an account" : null;
		if (refused != null) {
			return reply(33006, "errorCode", "1", "errorMessage", refused);
		}
		Account a = new Account();
		a.userName = name;
		a.password = text(in, "password");
		a.email = email;
		a.firstName = text(in, "firstname");
		a.lastName = text(in, "lastname");
		a.birthDate = born.toString();
		a.address = text(in, "address");
		a.city = text(in, "city");
		a.zip = text(in, "zip");
		a.countryCode = text(in, "countrycode");
		a.cellPhone = text(in, "cellphone");
		a.currency = text(in, "currencyCode").isEmpty() ? "GBP" : text(in, "currencyCode");
		add(a);
		return reply(31008, "username", name);
	}

	private static Card card(Account a, String code) {
		for (Card card : a.cards) {
			if (card.code.equals(code)) {
				return card;
			}
		}
		return null;
	}

	/** The card page: the form, and on its submission the card recorded and the caller's success (or error) address. */
	private static void cardPage(HttpExchange ex) throws IOException {
		Map<String, String> form = Stubs.params(ex);
		String[] pending;
		synchronized (BettingServer.class) {
			pending = CARD_FORMS.get(form.get("form"));
		}
		if (!ex.getRequestURI().getPath().equals(CARD_PAGE) || pending == null) {
			Stubs.reply(ex, 404, "text/plain", "no such card form");
			return;
		}
		if (!form.containsKey("cardNumber")) {
			Stubs.reply(ex, 200, "text/html", "<!DOCTYPE html>\n<html><head><title>Add a card</title></head><body>\n<h1>Add a card</h1>\n"
					+ "<form method=\"post\" action=\"" + CARD_PAGE + "\"><input type=\"hidden\" name=\"form\" value=\"" + form.get("form") + "\">\n"
					+ "<p>Card number <input name=\"cardNumber\"></p>\n<p>Expiry (MM/YY) <input name=\"expirationDate\"></p>\n"
					+ "<p><input type=\"submit\" value=\"Add card\"></p></form>\n</body></html>\n");
			return;
		}
		String number = form.get("cardNumber").replace(" ", ""), expiry = form.getOrDefault("expirationDate", "").trim();
		// Only the number's length, its Luhn check digit and the MM/YY shape of the expiry are
		// checked here. A past expiry date is accepted, and no card issuer is asked, whereas a
		// real card page refuses an expired card.
		boolean valid = number.matches("\\d{13,19}") && expiry.matches("(0[1-9]|1[0-2])/\\d\\d") && luhn(number);
		synchronized (BettingServer.class) {
			CARD_FORMS.remove(form.get("form"));
			Account a = account(pending[0]);
			if (valid) {
				Card card = new Card();
				card.method = number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MC" : "CARD";
				card.code = "PM" + (++lastId);
				card.accountId = number.charAt(0) + number.substring(number.length() - 4);
				card.expirationDate = expiry;
				card.isDefault = a.cards.isEmpty();
				a.cards.add(card);
			}
		}
		ex.getResponseHeaders().set("Location", valid ? pending[1] : pending[2]);
		ex.sendResponseHeaders(302, -1);
	}

	private static boolean luhn(String number) {
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int digit = number.charAt(number.length() - 1 - i) - '0';
			sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
		}
		return sum % 10 == 0;
	}

	// ---------------------------------------------------------------- OpenBet

	private static void openBet(HttpExchange ex) throws IOException {
		String xml = Stubs.params(ex).get("xml");
		Element req;
		try {
			req = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			Stubs.reply(ex, 400, "text/plain", "no xml request: " + e);
			return;
		}
		String reply;
		synchronized (BettingServer.class) {
			reply = answer(req);
		}
		if (reply == null) {
			Stubs.reply(ex, 400, "text/plain", "unknown request " + req.getTagName());
		} else {
			Stubs.reply(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<oxip><response request=\"" + req.getTagName() + "\">"
					+ reply + "</response></oxip>\n");
		}
	}

	private static String answer(Element req) {
		String token = child(req, "token");
		Account a = account(OPENBET_TOKENS.get(token));
		switch (req.getTagName()) {
		case "reqAccountValidate1": // log in with the temporary token (single use)
			Account owner = account(TEMP_TOKENS.remove(token));
			if (owner == null || !owner.userName.equalsIgnoreCase(child(req, "userName"))) {
				return wrap("respAccountValidate1", wrap("accountFailure", tags("accountFailureCode", "1", "accountFailureKey", "INVALID_TOKEN",
						"accountFailureReason", "The token is not valid")));
			}
			String session = token();
			OPENBET_TOKENS.put(session, owner.userName);
			return wrap("respAccountValidate1", tags("token", session, "custId", owner.custId, "accountNo", owner.custId, "accountType", "DEP",
					"channel", CoralConstants.OpenBet_Channel, "status", "A", "maxStakeScale", "1"));
		case "reqBetValidate":
		case "reqBetPlace":
			boolean place = req.getTagName().equals("reqBetPlace");
			String root = place ? "respBetPlace" : "respBetValidate";
			Element bet = (Element) req.getElementsByTagName("bet").item(0);
			if (a == null || bet == null) {
				return wrap(root, tags("token", token) + failure("betFailure", "1", a == null ? "Your session has ended: log in again" : "No bet"));
			}
			BigDecimal stake = amount(child(bet, "stakePerLine"));
			int lines = "E".equals(child(bet, "legType")) ? 2 : 1;
			FreeBet free = null;
			for (FreeBet f : a.freeBets) {
				free = f.id.equals(child(bet, "freebetTokenId")) ? f : free;
			}
			String refused = stake == null || stake.compareTo(money(data.minStake)) < 0 ? "539" : stake.compareTo(money(data.maxStake)) > 0 ? "538"
					: !child(bet, "freebetTokenId").isEmpty() && (free == null || !usable(free)) ? "541" : null;
			if (refused != null) {
				return wrap(root, tags("token", token) + failure("betFailure", refused, refused.equals("539") ? "The minimum stake is " + data.minStake
						: refused.equals("538") ? "The maximum stake is " + data.maxStake : "The free bet cannot be used"));
			}
			BigDecimal total = stake.multiply(BigDecimal.valueOf(lines)).setScale(2, RoundingMode.HALF_UP);
			if (!place) {
				StringBuilder tokens = new StringBuilder();
				for (FreeBet f : a.freeBets) {
					if (usable(f)) {
						tokens.append(wrap("freebetToken", tags("freebetTokenId", f.id, "freebetOfferName", f.offerName,
								"freebetTokenValue", f.value, "freebetTokenExpiryDate", f.expiry)));
					}
				}
				return wrap(root, tags("token", token) + wrap("betValidation", tags("betNo", "1", "numLines", lines, "totalStake", total,
						"betMinStake", data.minStake, "betMaxStake", data.maxStake) + tokens));
			}
			BigDecimal covered = free == null ? money("0") : money(free.value).min(total);
			if (total.subtract(covered).compareTo(a.balance) > 0) {
				return wrap(root, tags("token", token) + failure("betFailure", "508", "There are insufficient funds in your account to place your bet"));
			}
			a.balance = a.balance.subtract(total.subtract(covered));
			if (free != null) {
				free.used = true;
			}
			Bet placed = new Bet();
			placed.id = Integer.toString(++lastId);
			placed.receipt = "O/" + a.custId + "/" + placed.id;
			placed.date = TIME.format(LocalDateTime.now());
			placed.outcome = child(bet, "outcome");
			placed.legType = child(bet, "legType");
			placed.priceType = child(bet, "priceType");
			placed.priceNum = child(bet, "priceNum");
			placed.priceDen = child(bet, "priceDen");
			placed.stakePerLine = stake.toPlainString();
			placed.totalStake = total.toPlainString();
			placed.tokenValue = covered.toPlainString();
			a.bets.add(placed);
			return wrap(root, tags("token", token) + wrap("betPlacement", tags("betNo", "1", "betId", placed.id, "date", placed.date,
					"receipt", placed.receipt, "numLines", lines, "totalStake", placed.totalStake)));
		case "reqAccountHistory":
			if (a == null) {
				return wrap("respAccountHistory", failure("transFailure", "1", "Your session has ended: log in again"));
			}
			Element one = (Element) req.getElementsByTagName("bet").item(0);
			if (one != null) { // one bet's details
				for (Bet b : a.bets) {
					if (b.id.equals(one.getAttribute("id"))) {
						return wrap("respAccountHistory", tags("token", token) + details(a, b));
					}
				}
				return wrap("respAccountHistory", tags("token", token) + failure("transFailure", "1", "No such bet"));
			}
			// a page: "offset|size|from|to" in the paging token, or the first one from the filters
			Element paging = (Element) req.getElementsByTagName("paging").item(0);
			String[] page = paging != null && !paging.getAttribute("token").isEmpty() ? paging.getAttribute("token").split("\\|", -1)
					: new String[] { "0", paging == null || paging.getAttribute("blockSize").isEmpty() ? "20" : paging.getAttribute("blockSize"),
							filter(req, "fromDate"), filter(req, "toDate") };
			List<Bet> chosen = new ArrayList<Bet>();
			for (Bet b : a.bets) {
				if ((page[2].isEmpty() || b.date.compareTo(page[2]) >= 0) && (page[3].isEmpty() || b.date.compareTo(page[3]) <= 0)) {
					chosen.add(0, b); // newest first
				}
			}
			int from = Integer.parseInt(page[0]), to = Math.min(chosen.size(), from + Integer.parseInt(page[1]));
			StringBuilder out = new StringBuilder(tags("token", token));
			if (to < chosen.size()) {
				out.append("<paging token=\"").append(escape(to + "|" + page[1] + "|" + page[2] + "|" + page[3])).append("\"/>");
			}
			for (Bet b : chosen.subList(Math.min(from, to), to)) {
				out.append(summary("betSummary", a, b)).append(tags("potentialPayout", payout(b), "winnings", b.winnings, "refund", b.refund)).append("</betSummary>");
			}
			return wrap("respAccountHistory", out.toString());
		default:
			return null;
		}
	}

	/** A bet's element opened with its attributes, type and stake (the caller closes it). */
	private static String summary(String name, Account a, Bet b) {
		return "<" + name + " id=\"" + b.id + "\" date=\"" + b.date + "\" source=\"M\" status=\"A\" settled=\"" + b.settled + "\" settledAt=\""
				+ b.settledAt + "\" receipt=\"" + escape(b.receipt) + "\" numLegs=\"1\" numLines=\"" + ("E".equals(b.legType) ? 2 : 1)
				+ "\" numSelns=\"1\"><betType code=\"SGL\" name=\"Single\"/><stake type=\"" + ("E".equals(b.legType) ? "EW" : "WIN")
				+ "\" currency=\"" + a.currency + "\" stakePerLine=\"" + b.stakePerLine + "\" tokenValue=\"" + b.tokenValue + "\">" + b.totalStake + "</stake>";
	}

	private static String details(Account a, Bet b) {
		Map<String, String> sel = data.selections == null ? null : data.selections.get(b.outcome);
		String name = sel == null ? "Selection " + b.outcome : sel.get("name"), event = sel == null ? "" : sel.get("event");
		return summary("bet", a, b) + "<leg><legNo>1</legNo><legSort>--</legSort><part><partNo>1</partNo>"
				+ "<outcome id=\"" + escape(b.outcome) + "\" name=\"" + escape(name) + "\"/>"
				+ "<market name=\"" + escape(sel == null ? "Win or Each Way" : sel.get("market")) + "\"/>"
				+ "<event name=\"" + escape(event) + "\" venue=\"" + escape(sel == null ? "" : sel.get("venue")) + "\" startTime=\""
				+ escape(sel == null ? "" : sel.get("startTime")) + "\"/><eventCategory name=\"Horse Racing\"/>"
				+ ("S".equals(b.priceType) ? "" : "<price priceNum=\"" + escape(b.priceNum) + "\" priceDen=\"" + escape(b.priceDen) + "\"/>")
				+ "</part></leg>" + tags("winnings", b.winnings, "refund", b.refund) + "</bet>";
	}

	/** Returns if the bet wins: each line at the price (each way: the place line at a quarter of it); 0.00 at SP. */
	private static String payout(Bet b) {
		BigDecimal num = amount(b.priceNum), den = amount(b.priceDen);
		if ("S".equals(b.priceType) || num == null || den == null || den.signum() <= 0) {
			return "0.00";
		}
		BigDecimal stake = money(b.stakePerLine), odds = num.divide(den, 6, RoundingMode.HALF_UP);
		BigDecimal win = stake.add(stake.multiply(odds));
		if ("E".equals(b.legType)) {
			win = win.add(stake.add(stake.multiply(odds).divide(BigDecimal.valueOf(4), 6, RoundingMode.HALF_UP)));
		}
		return win.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static boolean usable(FreeBet f) {
		return !f.used && (f.expiry == null || f.expiry.compareTo(TIME.format(LocalDateTime.now())) > 0);
	}

	private static String filter(Element req, String type) {
		NodeList filters = req.getElementsByTagName("filter");
		for (int i = 0; i < filters.getLength(); i++) {
			if (((Element) filters.item(i)).getAttribute("type").equals(type)) {
				return filters.item(i).getTextContent().trim();
			}
		}
		return "";
	}

	private static String failure(String name, String code, String reason) {
		return wrap(name, tags("betNo", "1", "betFailureCode", code, "betFailureReason", reason));
	}

	// ---------------------------------------------------------------- helpers

	private static String child(Element parent, String name) {
		NodeList found = parent.getElementsByTagName(name);
		return found.getLength() == 0 ? "" : found.item(0).getTextContent().trim();
	}

	private static String text(JsonObject o, String key) {
		JsonElement value = o == null ? null : o.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/** A PlayTech reply: the ID and a data object from name, value pairs. */
	private static String reply(int id, Object... pairs) {
		return GSON.toJson(map("ID", id, "data", map(pairs)));
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static String tags(Object... pairs) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			out.append(wrap((String) pairs[i], escape(String.valueOf(pairs[i + 1]))));
		}
		return out.toString();
	}

	private static String wrap(String name, String inner) {
		return "<" + name + ">" + inner + "</" + name + ">";
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static BigDecimal money(String amount) {
		return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
	}

	/** A money amount, or null if the text is none. */
	private static BigDecimal amount(String text) {
		try {
			return money(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static void daemon(Runnable run) {
		Thread thread = new Thread(run, "BettingServer");
		thread.setDaemon(true);
		thread.start();
	}
}
