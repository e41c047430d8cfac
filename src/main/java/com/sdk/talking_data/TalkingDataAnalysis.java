/*
 * Forwards game analytics events to TalkingData Game Analytics. The public appKey and appChannel
 * fields must be set before onCreate, which passes them to the SDK init; onCommitEvent then maps
 * each event type to a plain event, a player profile or a mission call, and ignores the rest.
 */
package com.sdk.talking_data;

import android.app.Activity;
import android.os.Bundle;

import com.ok.unitysdk.GameAnalysisSDK;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;

public class TalkingDataAnalysis extends GameAnalysisSDK {

	TDGAProfile mProfile;
	
	public TalkingDataAnalysis()
	{
		mProfile = null;
	}
	@Override
	public void onCreate(Bundle info, Activity activity) {
		TalkingDataGA.init(activity, appKey, appChannel);
	}

	public String appKey;
	public String appChannel;
	protected void onCommitEvent(AnalysisType type, Bundle paramInfo)
	{
		switch(type)
		{
		case OpenMain:
		case OpenLoading:
			TalkingDataGA.onEvent(type.toString());
			break;
		case LoginSuccess:
			mProfile = TDGAProfile.setProfile(paramInfo.getString("ParamOpenID", ""));
			String sex = paramInfo.getString("ParamSex", "");
			// ParamSex "1" gives male, "2" female, and anything else, including a missing value,
			// unknown.
			if(sex.equals("1"))
				mProfile.setGender(TDGAProfile.Gender.MALE);
			else if(sex.equals("2"))
				mProfile.setGender(TDGAProfile.Gender.FEMALE);
			else
				mProfile.setGender(TDGAProfile.Gender.UNKNOW);
			break;
		case LevelStart:
			TDGAMission.onBegin(paramInfo.getString("ParamLevel", ""));
			break;
		// A skipped level is recorded as completed, the same as an ended one.
		case LevelSkip:
		case LevelEnd:
			TDGAMission.onCompleted(paramInfo.getString("ParamLevel", ""));
			break;
		default:
			break;
		}
	}
}
