#!/usr/bin/env python3
"""Android resource/AAR step for a plain-Maven + Robolectric build (run by exec-maven-plugin
in generate-sources; see pom.xml). No Android SDK: uses Debian's aapt and framework-res.apk.

  1. unzips each AAR that maven-dependency-plugin copied to target/android/aars-main
     (compile+runtime scope) and target/android/aars-test (test scope);
  2. extracts classes.jar (+ libs/*.jar) of main AARs into target/classes and of test-only AARs
     into target/test-classes, so javac and surefire see them;
  3. copies every AAR's res/ through aapt1_fix_res.py (aapt2-only syntax -> aapt v1 syntax);
  4. runs `aapt package` over src/main/res + all AAR res: writes the app's R.java, R.txt and a
     binary resource apk target/android/resources.ap_;
  5. writes one small R.java per AAR package (only the symbols named in that AAR's R.txt,
     values from the app's R.txt), like the Android Gradle plugin does;
  6. writes target/test-classes/com/android/tools/test_config.properties, which Robolectric reads
     to find the manifest, the resource apk and the package (its binary resource mode).

usage: android_prep.py BASEDIR [BUILDDIR]   (pom passes ${project.basedir} ${project.build.directory})
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import aapt1_fix_res  # noqa: E402

# packages of this app that import or use R besides the manifest's own
EXTRA_PACKAGES = ["com.eldero.android.jssdklib", "com.eldero.android.weexlib", "cn.com.torromex.sccaauthsdk",
                  "hc.mhis.paic.com.essclibrary", "com.galsafen.facemanager"]
# AARs built on the support library (vlayout; SmartRefreshLayout 2.x still uses its NestedScrolling types), rewritten to androidx by the served jetifier (tools/Jetify.java)
JETIFY = ["com.alibaba.android.vlayout", "io.github.scwang90"]
FRAMEWORK_APK = os.environ.get("ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk")
AAPT = os.environ.get("AAPT", "aapt")


def log(msg):
    print("[android-prep] " + msg, flush=True)


def manifest_package(path):
    with open(path, encoding="utf-8") as fh:
        m = re.search(r'<manifest\b[^>]*?\bpackage="([^"]+)"', fh.read(), flags=re.S)
    return m.group(1) if m else None


def extract_jar_classes(jar_path, dest, record):
    with zipfile.ZipFile(jar_path) as z:
        for n in z.namelist():
            if n.endswith("/") or n.startswith("META-INF/"):
                continue
            z.extract(n, dest)
            record.append(n)


def remove_recorded(dest, record_file):
    """Delete the AAR classes a previous run extracted (an AAR may have been dropped or bumped)."""
    if os.path.isfile(record_file):
        for n in open(record_file, encoding="utf-8").read().splitlines():
            try:
                os.remove(os.path.join(dest, n))
            except FileNotFoundError:
                pass


def tree_stamp(paths):
    """AARs count by name and size (released files never change; they are re-copied each build),
    app sources by name, size and mtime."""
    h = hashlib.sha1()
    for p in paths:
        if os.path.isfile(p):
            st = os.stat(p)
            h.update(("%s %d %d\n" % (p, st.st_size, st.st_mtime_ns)).encode())
        elif os.path.isdir(p):
            for root, dirs, files in os.walk(p):
                dirs.sort()
                for f in sorted(files):
                    fp = os.path.join(root, f)
                    st = os.stat(fp)
                    mtime = 0 if f.endswith(".aar") else st.st_mtime_ns
                    h.update(("%s %d %d\n" % (fp, st.st_size, mtime)).encode())
    h.update(open(__file__, "rb").read())
    h.update(open(aapt1_fix_res.__file__, "rb").read())
    return h.hexdigest()


def read_r_txt(path):
    """R.txt lines: 'int attr foo 0x7f010000' / 'int[] styleable Bar { 0x.., 0x.. }'."""
    syms = {}
    with open(path, encoding="utf-8") as fh:
        for line in fh:
            parts = line.strip().split(" ", 3)
            if len(parts) == 4:
                jtype, rtype, name, value = parts
                syms[(rtype, name)] = (jtype, value)
    return syms


def write_library_r(pkg, lib_syms, app_syms, gen_dir):
    classes = {}
    missing = 0
    for (rtype, name), (jtype, _) in lib_syms.items():
        got = app_syms.get((rtype, name))
        if got is None:
            missing += 1
            value = "{ }" if jtype == "int[]" else "0"
        else:
            jtype, value = got
        classes.setdefault(rtype, []).append((jtype, name, value))
    out = ["package %s;\n" % pkg, "public final class R {\n", "  private R() {}\n"]
    for rtype in sorted(classes):
        out.append("  public static final class %s {\n    private %s() {}\n" % (rtype, rtype))
        for jtype, name, value in sorted(classes[rtype], key=lambda t: t[1]):
            out.append("    public static %s %s = %s;\n" % (jtype, name, value))
        out.append("  }\n")
    out.append("}\n")
    d = os.path.join(gen_dir, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as fh:
        fh.write("".join(out))
    return missing


def main():
    base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
    target = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.path.join(base, "target")
    work = os.path.join(target, "android")
    classes_dir = os.path.join(target, "classes")
    test_classes_dir = os.path.join(target, "test-classes")
    gen_dir = os.path.join(target, "generated-sources", "r")
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    app_res = os.path.join(base, "src", "main", "res")
    app_assets = os.path.join(base, "src", "main", "assets")
    aars_main = os.path.join(work, "aars-main")
    aars_test = os.path.join(work, "aars-test")
    app_pkg = manifest_package(manifest)

    main_aars = sorted(f for f in os.listdir(aars_main) if f.endswith(".aar")) if os.path.isdir(aars_main) else []
    test_aars = sorted(f for f in os.listdir(aars_test) if f.endswith(".aar")) if os.path.isdir(aars_test) else []
    test_only = [f for f in test_aars if f not in main_aars]

    stamp_file = os.path.join(work, "prep.stamp")
    stamp = tree_stamp([aars_main, aars_test, manifest, app_res, app_assets])
    outputs = [os.path.join(work, "resources.ap_"), gen_dir,
               os.path.join(test_classes_dir, "com", "android", "tools", "test_config.properties")]
    if (os.path.exists(stamp_file) and open(stamp_file).read() == stamp
            and all(os.path.exists(p) for p in outputs)
            and os.path.exists(os.path.join(classes_dir, ".aar-classes"))):
        log("up to date")
        return
    if shutil.which(AAPT) is None or not os.path.isfile(FRAMEWORK_APK):
        sys.exit("android_prep: needs Debian's aapt and framework-res.apk: "
                 "apt-get update && apt-get install -y aapt android-framework-res")

    # 1+2: unzip AARs, extract their classes
    unpacked = os.path.join(work, "aar")
    shutil.rmtree(unpacked, ignore_errors=True)
    os.makedirs(classes_dir, exist_ok=True)
    os.makedirs(test_classes_dir, exist_ok=True)
    for group, folder, dest in (("main", aars_main, classes_dir), ("test", aars_test, test_classes_dir)):
        names = main_aars if group == "main" else test_only
        record_file = os.path.join(work, "extracted-%s.txt" % group)
        remove_recorded(dest, record_file)
        record = []
        for f in names:
            d = os.path.join(unpacked, f[:-4])
            aar = os.path.join(folder, f)
            if any(f.startswith(j) for j in JETIFY):
                jars = os.path.join(work, "jetifier")
                cp = os.pathsep.join(os.path.join(jars, j) for j in sorted(os.listdir(jars)))
                subprocess.run(["java", "-cp", cp, os.path.join(base, "tools", "Jetify.java"), aar, aar + ".x"], check=True)
                os.replace(aar + ".x", aar)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            jars = [os.path.join(d, "classes.jar")]
            libs = os.path.join(d, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
            for j in jars:
                if os.path.isfile(j):
                    extract_jar_classes(j, dest, record)
        with open(record_file, "w", encoding="utf-8") as fh:
            fh.write("\n".join(record) + "\n")
    open(os.path.join(classes_dir, ".aar-classes"), "w").write("\n".join(main_aars) + "\n")
    log("classes of %d main AARs -> target/classes, %d test-only AARs -> target/test-classes"
        % (len(main_aars), len(test_only)))

    # 3: AAR res, cleaned for aapt v1
    main_dirs = [os.path.join(unpacked, f[:-4]) for f in main_aars]
    fixed = os.path.join(work, "res-fixed")
    shutil.rmtree(fixed, ignore_errors=True)
    aapt1_fix_res.fix(FRAMEWORK_APK, fixed, main_dirs)

    # 4: aapt package (app res first: it overrides library res)
    shutil.rmtree(gen_dir, ignore_errors=True)
    os.makedirs(gen_dir)
    cmd = [AAPT, "package", "-f", "-m", "--auto-add-overlay",
           "-M", manifest, "-I", FRAMEWORK_APK, "-J", gen_dir,
           "--output-text-symbols", work, "-F", os.path.join(work, "resources.ap_"),
           "-S", app_res, "--extra-packages", ":".join(EXTRA_PACKAGES)]
    for d in main_dirs:
        r = os.path.join(fixed, os.path.basename(d))
        if os.path.isdir(r):
            cmd += ["-S", r]
    cmd += ["-S", os.path.join(fixed, "_fixups")]
    if os.path.isdir(app_assets):
        cmd += ["-A", app_assets]
    res = subprocess.run(cmd, capture_output=True, text=True)
    if res.returncode != 0:
        sys.stderr.write(res.stdout + res.stderr)
        sys.exit("aapt failed (exit %d)" % res.returncode)

    # 5: one R per library package, from its R.txt
    app_syms = read_r_txt(os.path.join(work, "R.txt"))
    done = {app_pkg}
    missing_total = 0
    for d in main_dirs:
        pkg = manifest_package(os.path.join(d, "AndroidManifest.xml"))
        rtxt = os.path.join(d, "R.txt")
        if not pkg or pkg in done or not os.path.isfile(rtxt):
            continue
        done.add(pkg)
        missing = write_library_r(pkg, read_r_txt(rtxt), app_syms, gen_dir)
        if missing:
            log("R of %s: %d symbols not produced by aapt, set to 0" % (pkg, missing))
        missing_total += missing
    log("aapt: R for %s + %d library packages; resources.ap_ written" % (app_pkg, len(done) - 1))

    # 6: what Robolectric's DefaultManifestFactory reads
    cfg_dir = os.path.join(test_classes_dir, "com", "android", "tools")
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, "test_config.properties"), "w", encoding="utf-8") as fh:
        fh.write("android_merged_manifest=%s\n" % manifest)
        fh.write("android_resource_apk=%s\n" % os.path.join(work, "resources.ap_"))
        fh.write("android_custom_package=%s\n" % app_pkg)
    with open(stamp_file, "w") as fh:
        fh.write(stamp)


if __name__ == "__main__":
    main()
