// Stand-in for the APM SDK's procedure settings (no registry serves it): the builder carries the
// setter names both generations of the processors call.
package com.taobao.monitor.procedure;

public class ProcedureConfig {
    final boolean independent;
    final boolean upload;
    final boolean parentNeedStats;
    final boolean recordStage;
    final boolean saveToDatabase;
    final IProcedure parent;

    private ProcedureConfig(ProcedureConfigBuilder b) {
        independent = b.independent;
        upload = b.upload;
        parentNeedStats = b.parentNeedStats;
        recordStage = b.recordStage;
        saveToDatabase = b.saveToDatabase;
        parent = b.parent;
    }

    public static class ProcedureConfigBuilder {
        private boolean independent;
        private boolean upload;
        private boolean parentNeedStats;
        private boolean recordStage = true;
        private boolean saveToDatabase;
        private IProcedure parent;

        public ProcedureConfigBuilder setIndependent(boolean independent) {
            this.independent = independent;
            return this;
        }

        public ProcedureConfigBuilder setUpload(boolean upload) {
            this.upload = upload;
            return this;
        }

        public ProcedureConfigBuilder setNeedUpload(boolean upload) {
            return setUpload(upload);
        }

        public ProcedureConfigBuilder setParentNeedStats(boolean parentNeedStats) {
            this.parentNeedStats = parentNeedStats;
            return this;
        }

        public ProcedureConfigBuilder setParent(IProcedure parent) {
            this.parent = parent;
            return this;
        }

        public ProcedureConfigBuilder setType(IProcedure parent) {
            return setParent(parent);
        }

        public ProcedureConfigBuilder setRecordStage(boolean recordStage) {
            this.recordStage = recordStage;
            return this;
        }

        public ProcedureConfigBuilder setSaveToDatabase(boolean saveToDatabase) {
            this.saveToDatabase = saveToDatabase;
            return this;
        }

        public ProcedureConfig build() {
            return new ProcedureConfig(this);
        }
    }
}
