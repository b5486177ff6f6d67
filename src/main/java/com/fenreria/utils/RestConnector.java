/*
 * Keeps six connection settings in static fields. The instance setters write them and the static
 * getters read them, so all instances share one set of values. Each getter returns null until its
 * setter has run.
 */
package com.fenreria.utils;

public class RestConnector {
	static String api_key;
	static String api_secret;
	static String setupUrl;
	static String oauthConsumerKey;
	static String oauthConsumerSecret;
	static String parentScriptSrc;
	
	/* Setters */
	
    public void setApiKey(String restApiKey){
    	// Static assignment: calling this on any instance changes the value every caller sees.
    	api_key = restApiKey;
    }
    
    public void setApiSecret(String restApiSecret){
    	api_secret = restApiSecret;
    }
    
    public void setSetupUrl(String restSetupUrl){
    	setupUrl = restSetupUrl;
    }
    
    public void setOauthConsumerKey(String restOauthConsumerKey){
    	oauthConsumerKey = restOauthConsumerKey;
    }
    
    public void setOauthConsumerSecret(String restOauthConsumerSecret){
    	oauthConsumerSecret = restOauthConsumerSecret;
    }
    
    public void setParentScriptSrc(String restParentScriptSrc){
    	parentScriptSrc = restParentScriptSrc;
    }
    
    
    
    /* Getters*/
    
    public static String getApiKey(){
    	return api_key;
    }
    
    public static String getApiSecret(){
    	return api_secret;
    }
    
    public static String getSetupUrl(){
    	return setupUrl;
    }
    
    public static String getOauthConsumerKey(){
    	return oauthConsumerKey;
    }
    
    public static String getOauthConsumerSecret(){
    	return oauthConsumerSecret;
    }
    
    public static String getParentScriptSrc(){
    	return parentScriptSrc;
    }

}
