package ru.jalvebex;

public final class BuildConfig
{
	public static final boolean	DEBUG				= false;
	public static final String	APPLICATION_ID		= "biz.tortevio";
	public static final String	BUILD_TYPE			= "release";
	public static final String	FLAVOR				= "newradio";
	public static final int		VERSION_CODE		= 19082902;
	public static final String	VERSION_NAME		= "1.1";
	public static final String	HOST				= "http://stations.example/";
	public static final String	LIST				= "stations.json";
	public static final String	NAME				= "newradio.android";
	public static final String	SITE				= "http://stations.example/";
}
