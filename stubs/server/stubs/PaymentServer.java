/*
 * Stand-in: the subscription payment server that can't be had (payments-xml.example, HTTPS POST
 * of form fields to //x/<name>, XML replies) and the payment site's web sign-up page
 * (secure.paywizard.com). Billing, a plain stand-in: it serves the products of
 * stubs/data/pw-products.json, keeps users in memory (seeded from stubs/data/pw-users.json,
 * user_creation adds one), answers payment type and password retrieval for known users, gives
 * refs for pre-purchases and answers every contract or receipt check unpaid (no receipt). Only a
 * test may set a user paid (setPaid); nothing here does. The web page shows the posted form's
 * fields and takes no payment, so it never leads on to the success address.
 */
package stubs;

import static com.garleria.ruk.android.paywizard.PwConstants.*;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PaymentServer {

	private static final List<String> PAGES = Arrays.asList("/paywizardweb/DualLogin1.aspx", "/paywizardweb/login-1.aspx", "/paywizardweb/DualSuccess1.aspx");
	private static final Map<String, User> USERS = new HashMap<String, User>();
	private static JsonObject products;
	private static int lastRef;

	private static final class User {
		String email;
		String password;
		int customerRef;
		int transactionRef;
		String product;
		String contract;
		int receiptRef;
		Date purchased;
		Date cancelled;
	}

	private PaymentServer() {
	}

	public static void register() throws IOException {
		reset();
		Stubs.register(PaymentServer::xml, "payments-xml.example");
		Stubs.register(PaymentServer::page, "secure.paywizard.com");
	}

	/** Fresh state: the data files' products and users, nobody paid. */
	public static synchronized void reset() throws IOException {
		products = JsonParser.parseString(Stubs.readData("pw-products.json")).getAsJsonObject();
		USERS.clear();
		lastRef = 100000;
		for (User user : new Gson().fromJson(Stubs.readData("pw-users.json"), User[].class)) {
			add(user.email, user.password);
		}
	}

	/** For tests only: the user has (or has not) paid for the product last pre-purchased (else the first). */
	public static synchronized void setPaid(String email, boolean paid) {
		User user = USERS.get(email.toLowerCase(Locale.ROOT));
		user.purchased = paid ? new Date() : null;
		user.cancelled = null;
		if (paid) {
			user.contract = user.product != null ? user.product : android().get(0).getAsJsonObject().get("productIdentifier").getAsString();
			user.transactionRef = user.transactionRef != 0 ? user.transactionRef : ++lastRef;
			user.receiptRef = user.transactionRef;
		}
	}

	private static void add(String email, String password) {
		User user = new User();
		user.email = email;
		user.password = password;
		user.customerRef = ++lastRef;
		USERS.put(email.toLowerCase(Locale.ROOT), user);
	}

	private static void xml(HttpExchange ex) throws IOException {
		Map<String, String> form = Stubs.params(ex);
		String path = path(ex);
		String reply = path.startsWith("/x/") ? answer(path.substring(3), form) : null;
		if (reply == null) {
			Stubs.reply(ex, 404, "text/plain", "unknown call " + path);
		} else {
			Stubs.reply(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + reply);
		}
	}

	private static synchronized String answer(String call, Map<String, String> form) {
		String email = form.containsKey("strEmail") ? form.get("strEmail") : form.get("strUserEmail");
		User user = email == null ? null : USERS.get(email.trim().toLowerCase(Locale.ROOT));
		User signedIn = user != null && user.password.equals(form.get("strPassword")) ? user : null;
		switch (call) {
		case "get_full_product_list":
			StringBuilder list = new StringBuilder();
			for (Map.Entry<String, JsonElement> platform : products.entrySet()) {
				if (platform.getValue().isJsonArray()) {
					StringBuilder block = new StringBuilder();
					for (JsonElement product : platform.getValue().getAsJsonArray()) {
						StringBuilder fields = new StringBuilder();
						for (Map.Entry<String, JsonElement> field : product.getAsJsonObject().entrySet()) {
							fields.append(tags(field.getKey(), field.getValue().getAsString()));
						}
						block.append(wrap("product", fields.toString()));
					}
					list.append(wrap(platform.getKey(), block.toString()));
				}
			}
			return wrap("Products", list.toString());
		case "user_creation":
			int created = email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? PW_EMAIL_INVALID
					: user != null ? USER_USER_ALREADY_EXISTS : COMPLETED_SUCCESFULLY;
			if (created == COMPLETED_SUCCESFULLY) {
				add(email.trim(), form.get("strUserPassword"));
			}
			return wrap("UserCreation", tags("ReturnCode", created, "UserCreated", created == COMPLETED_SUCCESFULLY ? "TRUE" : "FALSE",
					"ErrorCode", created == PW_EMAIL_INVALID ? "Email address invalid" : created == USER_USER_ALREADY_EXISTS ? "User already exists" : null));
		case "password_retrieval":
			return wrap("PasswordRetrieval", tags("ReturnCode", user == null ? USER_USER_UNKNOWN : COMPLETED_SUCCESFULLY, "UserExists", user == null ? "FALSE" : "TRUE"));
		case "get_payment_type":
			if (signedIn == null) {
				return wrap("PaymentTypeResponse", tags("ReturnCode", USER_USER_UNKNOWN, "Error", "Unknown user or wrong password"));
			}
			return wrap("PaymentTypeResponse", signedIn.purchased != null ? tags("ReturnCode", PREVIOUS_PAYMENT_FOUND, "PaymentType", "CARD")
					: tags("ReturnCode", USER_NO_RECEIPT_FOUND, "Error", "No receipt found"));
		case "paywizard_prepurchase":
			if (signedIn == null || product(form.get("strProductID")) == null) {
				return wrap("PrePurchase", tags("ReturnCode", signedIn == null ? PW_UNKNOWN_CUSTOMER : PW_SYSTEM_FAILURE,
						"Error", signedIn == null ? "Unknown customer" : "Unknown product"));
			}
			int code = signedIn.cancelled != null ? PW_REINSTATE : signedIn.product == null ? PW_PROSPECT_CREATED : PW_CUSTOMER_EXISTS;
			signedIn.product = form.get("strProductID");
			signedIn.transactionRef = ++lastRef;
			return wrap("PrePurchase", tags("ReturnCode", code, "customerRef", signedIn.customerRef, "transactionRef", signedIn.transactionRef,
					"retailerRef", products.get("retailerRef").getAsString()));
		case "validate_paywizard_contract":
		case "find_paywizard_receipt":
			return receipt(signedIn, call.startsWith("validate"));
		case "cancel_paywizard_contract":
			if (signedIn == null || signedIn.purchased == null || signedIn.cancelled != null) {
				boolean none = signedIn != null && signedIn.purchased == null;
				return wrap("Cancellation", tags("ReturnCode", signedIn == null ? PW_UNKNOWN_CUSTOMER : none ? PW_NO_RECEIPT_FOUND : PW_CONTRACT_CANCELLED,
						"CancellationSuccessful", 0, "Error", signedIn == null ? "Unknown customer" : none ? "No contract found" : "Contract already cancelled"));
			}
			signedIn.cancelled = new Date();
			return wrap("Cancellation", tags("ReturnCode", COMPLETED_SUCCESFULLY, "CancellationSuccessful", 1,
					"CancellationDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(signedIn.cancelled)));
		default:
			return null;
		}
	}

	/** A contract check (validate) or a receipt look-up (find) for a signed-in user. */
	private static String receipt(User user, boolean validate) {
		if (user == null || user.purchased == null) {
			return wrap("ReceiptResponse", tags("ReturnCode", user == null ? PW_UNKNOWN_CUSTOMER : PW_NO_RECEIPT_FOUND,
					"Error", user == null ? "Unknown customer" : "No receipt found"));
		}
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JsonObject product = product(user.contract);
		int code = !validate ? PW_RECEIPT_FOUND : user.cancelled != null ? PW_CONTRACT_CANCELLED : PW_SUBSCRIPTION_VALID;
		return wrap("ReceiptResponse", tags("ReturnCode", code, "transactionRef", user.transactionRef, "customerRef", user.customerRef)
				+ wrap("Receipt", tags("ReceiptID", user.receiptRef, "CSN", user.customerRef,
						"ProductCode", product.get("productIdentifier").getAsString(), "ProductDescription", product.get("productName").getAsString(),
						"DateOfPurchase", full.format(user.purchased), "Cancelled", user.cancelled == null ? 0 : 1,
						"DateCancelled", user.cancelled == null ? null : full.format(user.cancelled))));
	}

	private static JsonArray android() {
		return products.getAsJsonArray("PayWizardAndroid");
	}

	private static JsonObject product(String identifier) {
		for (JsonElement product : android()) {
			if (product.getAsJsonObject().get("productIdentifier").getAsString().equals(identifier)) {
				return product.getAsJsonObject();
			}
		}
		return null;
	}

	/** The payment site's sign-up pages: the posted fields, shown and nothing more. */
	private static void page(HttpExchange ex) throws IOException {
		String path = path(ex);
		if (!PAGES.contains(path)) {
			Stubs.reply(ex, 404, "text/plain", "no page " + path);
			return;
		}
		StringBuilder rows = new StringBuilder();
		for (Map.Entry<String, String> field : Stubs.params(ex).entrySet()) {
			rows.append("<tr><th>").append(escape(field.getKey())).append("</th><td>").append(escape(field.getValue())).append("</td></tr>\n");
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		Stubs.reply(ex, 200, "text/html", "<!DOCTYPE html>\n<html><head><title>" + name + "</title></head><body>\n<h1>" + name
				+ "</h1>\n<table>\n" + rows + "</table>\n</body></html>\n");
	}

	/** The request's path with each run of slashes made one ("//x/name" reads as host "x" otherwise). */
	private static String path(HttpExchange ex) {
		return ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/");
	}

	/** Elements from name, value pairs; a null value leaves its element out. */
	private static String tags(Object... pairs) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				out.append(wrap((String) pairs[i], escape(String.valueOf(pairs[i + 1]))));
			}
		}
		return out.toString();
	}

	private static String wrap(String name, String inner) {
		return "<" + name + ">" + inner + "</" + name + ">";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
