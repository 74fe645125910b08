/*
 * Plain data holders for an order detail response, with no parsing of their own. The presenter
 * serializes the whole tree with fastjson and reads its packages, the per-item support flags and
 * the print warning.
 */
package com.sc.lazada.order.detail.protocol;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailModel {

	public static class Packages{
		public List<PackagesInfo> packagesInfoForRender;
		public String shipmentProviderName;
	}

	public static class PackagesInfo{
		public String title;
		public String packageId;
		public String trackingId;
		public String invoiceNumber;
		public List<ItemInfo> packageInfos;
		public boolean hasInvoiceNumber;
		public boolean hasShipmentProvider;
		public boolean hasTrackingId;
		public List<String> items;
	}

	public static class OrderPackage{
		public String packageID;
		public String title;
		public String shippingDetailUrl;
		public List<ItemInfo> packageInfos;
		/**
		 * items starts as an empty list, so a freshly built package can be iterated without a null
		 * check.
		 */
		public List<Item> items = new ArrayList<>();
	}

	public static class PrintOperations{
		public boolean highlight;
		public boolean suspension;
		public List<SubAction> subActions;
	}

	/**
	 * The support flags are what the presenter's id helpers filter on; for example, supportCancel
	 * selects the items sent for cancellation.
	 */
	public static class Item {
		public long orderItemID;
		public String picURL;
		public String itemName;
		public ItemInfo status;
		public List<ItemInfo> itemInfos;
		public List<ItemInfo> statusList;
		public boolean supportCancel;
		public boolean supportRTS;
		public boolean supportUpdateTrackingNumber;
		public boolean supportPrintInvoice;
		public boolean supportPrintCarrierManifest;
		public boolean supportPrintShippingLabel;
		public boolean supportPrintChecklist;
		public boolean fbl; // 是否fbl
		public String shipType;
		/**
		 * Copies fields by reference into the shared protocol Item, so the status object and the
		 * lists are shared, not duplicated. The support flags and fbl are not carried over.
		 */
		public com.sc.lazada.order.detail.protocol.Item toCommonItem() {
			com.sc.lazada.order.detail.protocol.Item item = new com.sc.lazada.order.detail.protocol.Item();
			item.picUrl = picURL;
			item.itemName = itemName;
			item.status = status;
			item.itemInfos = itemInfos;
			item.orderItemId = orderItemID;
            item.statusList = statusList;
            item.shipType = shipType;
			return item;
		}
	}



	public static class SubAction{
		public String text;
		public String action;
		public boolean highlight;
		public boolean suspension;
		public Params params;
		public List<SubAction> subActions;
	}

	/**
	 * Actions nest through subActions of the same type, whereas SubAction carries print Params.
	 */
	public static class Actions{
		public String text;
		public String action;
		public boolean highlight;
		public boolean suspension;
		public String tag;
		public List<Actions> subActions;
	}

	public static class Params{
		public String printType;
	}
	public List<InfoGroup> headerData;
	public String title;
	public long orderID;
	public long buyerId;
	public List<InfoGroup> infoGroups;
	public List<Item> orderItems;
	public Actions actions;
	/**
	 * A non-empty value makes print ask for confirmation before showing the print sheet.
	 */
	public String printWarning;
	public PrintOperations printOperations;
	public List<OrderPackage> orderPackages;

}
