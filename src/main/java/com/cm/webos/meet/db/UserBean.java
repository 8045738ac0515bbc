/*
 * Plain entity for one USER_BEAN row; id stays null until the DAO assigns it on insert.
 */
package com.cm.webos.meet.db;

public class UserBean
{
    Long id;
    public String pwd;
    public String user;
	public int type;
    
	public UserBean()
	{
		
	}
    public UserBean(Long id, String user , String pwd, int type)
    {
        this.id = id;
        this.user = user;
        this.pwd = pwd;
        this.type = type;
    }
}
