/* Stand-in for Amazon in-app purchasing SDK v1 (served by no registry): see PurchasingManager. */
package com.amazon.inapp.purchasing;

public final class GetUserIdResponse
{
    public enum GetUserIdRequestStatus { SUCCESSFUL, FAILED }

    GetUserIdResponse(String xRequestId, GetUserIdRequestStatus eStatus, String xUserId)
    {
        m_xRequestId = xRequestId; m_eStatus = eStatus; m_xUserId = xUserId;
    }

    public String getRequestId() { return m_xRequestId; }
    public GetUserIdRequestStatus getUserIdRequestStatus() { return m_eStatus; }
    public String getUserId() { return m_xUserId; }

    private final String m_xRequestId;
    private final GetUserIdRequestStatus m_eStatus;
    private final String m_xUserId;
}
