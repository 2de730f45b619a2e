/*
 * Fans account settings out to a list of account objects. init and each setter are forwarded to
 * every registered account in insertion order, and with none registered the calls do nothing.
 * SdkManager fills it from the plugins and returns it to callers as a single account.
 */
package com.evmerio.framework;

import android.content.Context;

import com.evmerio.ISdkAccount;

import java.util.ArrayList;
import java.util.List;

public class SdkAccountMgr implements ISdkAccount
{
	private List<ISdkAccount> mAccountList = new ArrayList<ISdkAccount>();
	
	public void add(ISdkAccount inputObject){
		// Duplicates are judged by equals, so adding the same account twice keeps one entry.
		if (!mAccountList.contains(inputObject))
			mAccountList.add(inputObject);
	}
	
	public void remove(ISdkAccount inputObject){
		mAccountList.remove(inputObject);
	}
	
	public void removeAll(){
		mAccountList.clear();
	}
	
	@Override
	public void init(String appId, Context context) {
		for (ISdkAccount account : mAccountList)
			account.init(appId, context);
	}

	@Override
	public void setAccountType(AccountType type) {
		for (ISdkAccount account : mAccountList)
			account.setAccountType(type);
	}

	@Override
	public void setGender(Gender gender) {
		for (ISdkAccount account : mAccountList)
			account.setGender(gender);
	}

	@Override
	public void setAccountName(String name) {
		for (ISdkAccount account : mAccountList)
			account.setAccountName(name);
	}
	
	@Override
	public void setLevel(int level){
		for (ISdkAccount account : mAccountList)
			account.setLevel(level);
	}

	@Override
	public void setAge(int age) {
		for (ISdkAccount account : mAccountList)
			account.setAge(age);
	}
}
