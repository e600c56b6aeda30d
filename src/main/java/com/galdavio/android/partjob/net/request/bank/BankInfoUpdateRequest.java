/*
 * Builds the plain JSON body for editing an existing bank card, which bankCardId identifies, with
 * new bank, branch and card-number values. The expected reply is a ChildResponse with BaseData.
 */
package com.galdavio.android.partjob.net.request.bank;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

public class BankInfoUpdateRequest extends BaseRequest
		implements ClientRequest<ChildResponse, BaseData> {

	private long bankCardId;
	private String bankId;
	private long subBranchId;
	private String cardNo;

	/**
	 * subBranchId is sent under "subbranchId", the same key BankAddRequest uses.
	 */
	public BankInfoUpdateRequest(long bankCardId, String bankId, long subBranchId, String cardNo) {
		this.bankCardId = bankCardId;
		this.bankId = bankId;
		this.subBranchId = subBranchId;
		this.cardNo = cardNo;
	}

	@Override
	public String getRequestContent() throws JSONException {
		JSONObject json = new JSONObject();
		// bankCardId picks the card to change. The other three fields use the same keys and types
		// as an add, so a null bankId or cardNo is left out of the body.
		json.put("bankCardId", bankCardId);
		json.put("bankId", bankId);
		json.put("subbranchId", subBranchId);
		json.put("cardNo", cardNo);
		return commonParameters(json);
	}

	@Override
	public Class<ChildResponse> getResponseClass() {
		return ChildResponse.class;
	}

	@Override
	public Class<BaseData> getDataClass() {
		return BaseData.class;
	}

	@Override
	public String getApiUrl() {
		return "/app/parttimer/nurse/bank_card/edit.jhtml";
	}

}
