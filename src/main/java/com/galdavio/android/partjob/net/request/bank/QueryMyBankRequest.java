/*
 * Fetches the current user's bank card from the query endpoint with no body. The reply is read as
 * a ChildResponse with BranchBank data.
 */
package com.galdavio.android.partjob.net.request.bank;

import com.galdavio.android.partjob.entity.BranchBank;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;

/**
 * 请求自己的银行卡信息
 */
public class QueryMyBankRequest extends BaseRequest implements ClientRequest<ChildResponse, BranchBank> {

	@Override
	public String getRequestContent() {
		// Returning null means no parameters are sent from this class.
		return null;
	}

	@Override
	public Class<ChildResponse> getResponseClass() {
		return ChildResponse.class;
	}

	@Override
	public Class<BranchBank> getDataClass() {
		return BranchBank.class;
	}

	@Override
	public String getApiUrl() {
		return "/app/parttimer/nurse/bank_card/query.jhtml";
	}
}
