/*
 * Read-only view of the identity and vehicle authentication already submitted, wrapped in a data
 * object. Every value arrives as a string, numbers and codes included, so callers parse or compare
 * text. A field missing from the response stays null.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 已提交的认证信息（身份认证与车辆认证）
 */
public class AuthInfoResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 身份认证
        private String businessName;
        /**
         * The Id fields sit beside the matching Name fields; the Name is for display and the Id
         * identifies the chosen entry.
         */
        private String businessId;
        private String realName;
        private String idCardNumber;
        private String siteName;
        private String siteId;
        /**
         * Compare as text with "1" or "2"; any other value, including null, matches neither type.
         */
        private String userType; // 1-自营 2-众包
        private String imgPros;
        // 车辆认证
        private String carNumber;
        private String carColor;
        private String carEnergyType;
        /**
         * Weight and the dimensions that follow are strings with no unit stated in this class, so
         * parse them before doing any arithmetic.
         */
        private String carWeight;
        private String carLength;
        private String cardsize;
        private String carHeight;
        private String carOwner;
        /**
         * Photo fields are plain strings; this class does not parse or check them.
         */
        private String idCardPhoto;
        private String drivingLicensePhoto;

        public String getBusinessName() {
            return businessName;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getRealName() {
            return realName;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public String getSiteName() {
            return siteName;
        }

        public String getSiteId() {
            return siteId;
        }

        public String getUserType() {
            return userType;
        }

        public String getImgPros() {
            return imgPros;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getCarColor() {
            return carColor;
        }

        public String getCarEnergyType() {
            return carEnergyType;
        }

        public String getCarWeight() {
            return carWeight;
        }

        public String getCarLength() {
            return carLength;
        }

        public String getCardsize() {
            return cardsize;
        }

        public String getCarHeight() {
            return carHeight;
        }

        public String getCarOwner() {
            return carOwner;
        }

        public String getIdCardPhoto() {
            return idCardPhoto;
        }

        public String getDrivingLicensePhoto() {
            return drivingLicensePhoto;
        }
    }
}
