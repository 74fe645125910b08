package com.zalnotra.msg.ui.mtop.time;

public class GetTimeStampData {
}
