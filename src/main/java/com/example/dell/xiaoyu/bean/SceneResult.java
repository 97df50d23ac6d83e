/*
 * Models a reply of retCode, message and a SceneData payload whose four lists hold locks, homes,
 * companies and rooms as static nested classes. Each list field is reachable through two getters,
 * one with a List name and one with an Info name, both reading that one field, plus one setter.
 * The element classes keep snake_case fields behind camel-case accessors. Since Gson matches JSON
 * keys to field names by default, parsing reads snake_case keys, while hand-filling goes through
 * the setters.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

/**
 * Devices, companies, homes and rooms of a user. Filled by hand from findDeviceAndLocation and by
 * Gson from findCompanyOrFamilyAndLocation.
 */
public class SceneResult {
    private int retCode;
    private String message;
    /**
     * getData() returns null when no payload was parsed, so read it before reaching for any list.
     */
    private SceneData data;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SceneData getData() {
        return data;
    }

    /**
     * Gson keys chosen here, the same as findDeviceAndLocation sends: deviceList, familyInfo,
     * companyInfo and locationInfo (homes are read as getFamilyInfo(), companies as getCompanyInfo(),
     * rooms as getLocationInfo()).
     */
    public static class SceneData {
        /**
         * These field names are what Gson matches, so renaming a field changes the JSON key it
         * reads.
         */
        private List<SceneAction> deviceList;
        private List<SceneDevice> familyInfo;
        private List<SceneCondition> companyInfo;
        private List<SceneTimer> locationInfo;

        public List<SceneAction> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<SceneAction> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * Reads familyInfo, the same field as getFamilyInfo(); for example, after
         * setFamilyList(list), both getters return that list.
         */
        public List<SceneDevice> getFamilyList() {
            return familyInfo;
        }

        /**
         * Writes familyInfo, replacing whatever Gson parsed or an earlier call stored.
         */
        public void setFamilyList(List<SceneDevice> familyList) {
            this.familyInfo = familyList;
        }

        public List<SceneDevice> getFamilyInfo() {
            return familyInfo;
        }

        /**
         * Same field as getCompanyInfo(), so both names return one list.
         */
        public List<SceneCondition> getCompanyList() {
            return companyInfo;
        }

        /**
         * Replaces companyInfo, and the change shows through both company getters.
         */
        public void setCompanyList(List<SceneCondition> companyList) {
            this.companyInfo = companyList;
        }

        public List<SceneCondition> getCompanyInfo() {
            return companyInfo;
        }

        /**
         * Same field as getLocationInfo(), so both names return one list.
         */
        public List<SceneTimer> getLocationList() {
            return locationInfo;
        }

        /**
         * Replaces locationInfo, and the change shows through both location getters.
         */
        public void setLocationList(List<SceneTimer> locationList) {
            this.locationInfo = locationList;
        }

        public List<SceneTimer> getLocationInfo() {
            return locationInfo;
        }

        /**
         * One lock of deviceList.
         */
        public static class SceneAction {
            /**
             * Fields are snake_case for Gson while the accessors are camel-case; setDeviceName,
             * for instance, writes device_name.
             */
            private String device_name;
            private String device_code;
            private int number;
            private int with_grants;
            private int open_status;
            private int reg_type;
            private int wakeup_status;
            private int allow_connection;
            /**
             * company_code here is a string, as is the company_code field of SceneCondition and
             * SceneTimer.
             */
            private String company_code;
            /**
             * user_location_id and location_name are stored separately; setting one does not
             * update the other.
             */
            private int user_location_id;
            private String location_name;

            public void setDeviceName(String deviceName) {
                this.device_name = deviceName;
            }

            public String getDeviceName() {
                return device_name;
            }

            public void setDeviceCode(String deviceCode) {
                this.device_code = deviceCode;
            }

            public String getDeviceCode() {
                return device_code;
            }

            /**
             * Stores any int; values outside the roles listed at getNumber() are kept as is.
             */
            public void setNumber(int number) {
                this.number = number;
            }

            /** The user's role on the lock: -1 primary admin, 0 member, 1 admin. */
            public int getNumber() {
                return number;
            }

            public void setWithGrants(int withGrants) {
                this.with_grants = withGrants;
            }

            public void setOpenStatus(int openStatus) {
                this.open_status = openStatus;
            }

            public int getOpenStatus() {
                return open_status;
            }

            public void setRegType(int regType) {
                this.reg_type = regType;
            }

            public int getRegType() {
                return reg_type;
            }

            public void setWakeupStatus(int wakeupStatus) {
                this.wakeup_status = wakeupStatus;
            }

            public int getWakeupStatus() {
                return wakeup_status;
            }

            public void setAllowConnection(int allowConnection) {
                this.allow_connection = allowConnection;
            }

            /**
             * Returns the raw int, which is 0 when unset or absent from the parsed JSON.
             */
            public int getAllowConnection() {
                return allow_connection;
            }

            public void setCompanyCode(String companyCode) {
                this.company_code = companyCode;
            }

            public String getCompanyCode() {
                return company_code;
            }

            public void setUserLocationId(int userLocationId) {
                this.user_location_id = userLocationId;
            }

            public int getUserLocationId() {
                return user_location_id;
            }

            public void setLocationName(String locationName) {
                this.location_name = locationName;
            }

            public String getLocationName() {
                return location_name;
            }
        }

        /**
         * One company of companyInfo.
         */
        public static class SceneCondition {
            /**
             * Same snake_case rule: Gson fills company_code, company_name and role_code from keys
             * of those names.
             */
            private String company_code;
            private String company_name;
            private int role_code;

            public String getCompanyCode() {
                return company_code;
            }

            public void setCompanyCode(String companyCode) {
                this.company_code = companyCode;
            }

            /**
             * Alias of getCompanyCode() that returns company_code, so setCompanyCode("A1") makes
             * both return "A1".
             */
            public String getOperator() {
                return company_code;
            }

            public String getCompanyName() {
                return company_name;
            }

            public void setCompanyName(String companyName) {
                this.company_name = companyName;
            }

            /**
             * Returns company_name, the same value as getCompanyName(); no other field sits behind
             * it.
             */
            public String getSensorId() {
                return company_name;
            }

            public void setRoleCode(int roleCode) {
                this.role_code = roleCode;
            }

            public int getRoleCode() {
                return role_code;
            }
        }

        /**
         * One home of familyInfo.
         */
        public static class SceneDevice {
            private String family_code;
            private String family_name;
            private String family_owner;
            /**
             * role_code is an int that reads 0 when absent from the parsed JSON.
             */
            private int role_code;

            public void setFamilyCode(String familyCode) {
                this.family_code = familyCode;
            }

            public String getFamilyCode() {
                return family_code;
            }

            public void setFamilyName(String familyName) {
                this.family_name = familyName;
            }

            public String getFamilyName() {
                return family_name;
            }

            public void setFamilyOwner(String familyOwner) {
                this.family_owner = familyOwner;
            }

            public int getRoleCode() {
                return role_code;
            }

            public void setRoleCode(int roleCode) {
                this.role_code = roleCode;
            }
        }

        /**
         * One room of locationInfo.
         */
        public static class SceneTimer {
            /**
             * id is an int that reads 0 when unset, which cannot be told apart from a stored 0.
             */
            private int id;
            /**
             * company_code and location_name map to JSON keys of the same names; the setters below
             * write them for hand-filled data.
             */
            private String company_code;
            private String location_name;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setCompanyCode(String companyCode) {
                this.company_code = companyCode;
            }

            public String getCompanyCode() {
                return company_code;
            }

            public void setLocationName(String locationName) {
                this.location_name = locationName;
            }

            public String getLocationName() {
                return location_name;
            }
        }
    }
}
