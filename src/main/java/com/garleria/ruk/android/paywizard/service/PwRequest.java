/*
 * Sends each payment-service request as an HTTP POST to its own fixed endpoint through
 * NetService.httpPost, and turns the reply text into a result object with the matching parser.
 * Every method takes the same path. It posts, and if a buffer comes back it builds a new parser
 * and parses the buffer's text. If httpPost returns null, the method returns null without parsing.
 * The methods are static and keep no state between calls, so none of them needs an instance.
 * Exceptions from posting or parsing reach the caller unchanged.
 */
package com.garleria.ruk.android.paywizard.service;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.paywizard.format.CancellationParser;
import com.garleria.ruk.android.paywizard.format.GetPaymentTypeParser;
import com.garleria.ruk.android.paywizard.format.GetProductsParser;
import com.garleria.ruk.android.paywizard.format.GetReceiptParser;
import com.garleria.ruk.android.paywizard.format.PasswordRequestParser;
import com.garleria.ruk.android.paywizard.format.PrePurchaseParser;
import com.garleria.ruk.android.paywizard.format.RegistrationParser;
import com.garleria.ruk.android.paywizard.object.Cancellation;
import com.garleria.ruk.android.paywizard.object.PaymentType;
import com.garleria.ruk.android.paywizard.object.PrePurchaseResponse;
import com.garleria.ruk.android.paywizard.object.Product;
import com.garleria.ruk.android.paywizard.object.ReceiptHolder;
import com.garleria.ruk.android.paywizard.object.RegistrationReceipt;
import com.garleria.ruk.android.service.NetService;

import java.util.List;

public class PwRequest
{
	//**********************************************************
	//**************************CONSTRUCT*********************** 
	//**********************************************************

	public PwRequest() 
	{
		
	}
	
	//**********************************************************
	//**************************METHODS************************* 
	//**********************************************************
	
	/**
	 * Download the latest products list from PayWizard
	 * POST
	**/
	public static List<Product> getProductListRequest()
	throws Exception
	{
		// A product list needs no request data, so the body posted below is the empty string.
		String url = "https://payments-xml.example//x/get_full_product_list";
		StringBuffer buff;
        // Stays null when httpPost returns null, and the caller then receives that null.
        List<Product> products = null;
		try
		{
			// A null buffer is treated as no reply rather than as an error.
			buff = NetService.httpPost(url, "");
			if(buff != null)
			{
				GetProductsParser parser = new GetProductsParser();
				products = parser.parseProducts(buff.toString());
			}
		}
		catch(MalformedXMLException me)
		{
			// Each catch rethrows the same object, so the caller gets the original exception, for
			// example a MalformedXMLException from the parser, just as if there were no try. The
			// same holds in every method below.
			throw me;
		}
		catch(GeneralIOException ie)
		{
			throw ie;
		}
		catch(Exception e)
		{
			throw e;
		}
		return products;
	}
	
	/**
	 * Validate a contract...
	 * POST
	 * 
	 * Get, parse and return the receipt
	**/
	public static ReceiptHolder validateContractRequest(String data)
	throws Exception
	{
		String url = "https://payments-xml.example//x/validate_paywizard_contract";
		StringBuffer buff;
        ReceiptHolder holder = null;
		try
		{
			// data is posted exactly as given, with no encoding here, so the caller must build the
			// whole request body.
			buff = NetService.httpPost(url, data);
			if(buff != null)
			{
				GetReceiptParser parser = new GetReceiptParser();
				// Uses the same parser as getReceiptRequest, so replies from both endpoints are
				// read the same way.
				holder = parser.parseReceipt(buff.toString());
			}
		}
		catch(MalformedXMLException me)
		{
			throw me;
		}
		catch(GeneralIOException ie)
		{
			throw ie;
		}
		catch(Exception e)
		{
			throw e;
		}
		return holder;
	}
	
	/**
	 * Find a receipt...
	 * POST
	 * 
	 * Get, parse and return the receipt
	**/
	public static ReceiptHolder getReceiptRequest(String data)
	throws Exception
	{
		String url = "https://payments-xml.example//x/find_paywizard_receipt";
		StringBuffer buff;
        ReceiptHolder holder = null;
		try
		{
			buff = NetService.httpPost(url, data);
			if(buff != null)
			{
				GetReceiptParser parser = new GetReceiptParser();
				holder = parser.parseReceipt(buff.toString());
			}
		}
		catch(MalformedXMLException me)
		{
			throw me;
		}
		catch(GeneralIOException ie)
		{
			throw ie;
		}
		catch(Exception e)
		{
			throw e;
		}
		return holder;
	}
	
	/**
	 * Get the payment type for a data request...
	 * POST
	 * 
	 * Get, parse and return the payment type response
	**/
	public static PaymentType getPaymentTypeRequest(String data)
	throws Exception
	{
		String url = "https://payments-xml.example//x/get_payment_type";
		StringBuffer buff;
        PaymentType pt = null;
		try
		{
			buff = NetService.httpPost(url, data);
			if(buff != null)
			{
				GetPaymentTypeParser parser = new GetPaymentTypeParser();
				// A fresh parser is built on each call, so no instance state carries over from an
				// earlier reply.
				pt = parser.parsePaymentType(buff.toString());
			}
		}
		catch(MalformedXMLException me)
		{
			throw me;
		}
		catch(GeneralIOException ie)
		{
			throw ie;
		}
		catch(Exception e)
		{
			throw e;
		}
		return pt;
	}
	
	/**
	 * Register a customer with data...
	 * POST
	 * 
	 * Get, parse and return the registration response
	**/
	public static RegistrationReceipt registerRequest(String data)
	throws Exception
	{
		String url = "https://payments-xml.example//x/user_creation";
		StringBuffer buff;
        RegistrationReceipt rr = null;
		try
		{
			buff = NetService.httpPost(url, data);
			if(buff != null)
			{
				// Constructing RegistrationParser runs the PwParser constructor, which fills
				// TAGS_PW_REGISTRATION before parseRegistration reads it.
				RegistrationParser parser = new RegistrationParser();
				rr = parser.parseRegistration(buff.toString());
			}
		}
		catch(MalformedXMLException me)
		{
			throw me;
		}
		catch(GeneralIOException ie)
		{
			throw ie;
		}
		catch(Exception e)
		{
			throw e;
		}
		return rr;
	}
	
	/**
	 * Request a password for a user account...
	 * POST
	 * 
	 * Get, parse and return the password response
	**/
	public static String passwordRequest(String data)
	throws Exception
	{
		String url = "https://payments-xml.example//x/password_retrieval";
		StringBuffer buff;
        String ret = null;
		try
		{
			buff = NetService.httpPost(url, data);
			if(buff != null)
			{
				PasswordRequestParser parser = new PasswordRequestParser();
				// Unlike the other requests, this reply is reduced to a plain String and not to a
				// result object.
				ret = parser.parsePasswordRequest(buff.toString());
			}
		}
		catch(MalformedXMLException me)
		{
			throw me;
		}
		catch(GeneralIOException ie)
		{
			throw ie;
		}
		catch(Exception e)
		{
			throw e;
		}
		return ret;
	}
	
	/**
	 * Prepurchase...
	 * POST
	 * 
	 * Get, parse and return the prepurchase response
	**/
	public static PrePurchaseResponse prePurchaseRequest(String data)
	throws Exception
	{
		String url = "https://payments-xml.example//x/paywizard_prepurchase";
		StringBuffer buff;
        PrePurchaseResponse pp = null;
		try
		{
			buff = NetService.httpPost(url, data);
			if(buff != null)
			{
				PrePurchaseParser parser = new PrePurchaseParser();
				pp = parser.parsePrePurchase(buff.toString());
			}
		}
		catch(MalformedXMLException me)
		{
			throw me;
		}
		catch(GeneralIOException ie)
		{
			throw ie;
		}
		catch(Exception e)
		{
			throw e;
		}
		return pp;
	}
	
	/**
	 * Cancellation request...
	 * POST
	 * 
	 * Get, parse and return the cancellation response
	**/
	public static Cancellation cancellationRequest(String data)
	throws Exception
	{
		String url = "https://payments-xml.example//x/cancel_paywizard_contract";
		StringBuffer buff;
        Cancellation c = null;
		try
		{
			buff = NetService.httpPost(url, data);
			if(buff != null)
			{
				CancellationParser parser = new CancellationParser();
				c = parser.parseCancelRequest(buff.toString());
			}
		}
		catch(MalformedXMLException me)
		{
			throw me;
		}
		catch(GeneralIOException ie)
		{
			throw ie;
		}
		catch(Exception e)
		{
			throw e;
		}
		return c;
	}
	
	//**********************************************************
	//***********************MEMBER VARS************************ 
	//**********************************************************
	
	public static String TAG = "PwRequest";

}
