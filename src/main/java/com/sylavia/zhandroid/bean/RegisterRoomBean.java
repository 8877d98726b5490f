package com.sylavia.zhandroid.bean;

/**
 *@ 类名：RegisterRoomBean  
 *@ 描述：楼号下的户室
 */
public class RegisterRoomBean extends RegisterBuildBean {
	// 和楼号同一接口，字段相同
}
