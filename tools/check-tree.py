#!/usr/bin/env python3
"""The whole-tree switch: compiles every file of src/main/java and stubs/java, build-excluded.txt ignored,
and prints each compile error with its file and line, then a count per top-level package.

  python3 tools/check-tree.py              whole tree; errors in target/tree-*/errors.txt
  python3 tools/check-tree.py PREFIX...    also print the errors of the files under these paths
  python3 tools/check-tree.py --all        also the files left out on purpose (build-excluded.txt lines
                                           that give a reason after '#')
  python3 tools/check-tree.py --fixpoint   rewrites build-excluded.txt: the files left out on purpose, then
                                           those that do not compile, and those that need them, until the
                                           rest compiles

Kotlin sees the Java sources; javac sees the Kotlin classes that compiled (this run's, else the last build's),
so Java files are checked even where Kotlin fails. R comes from src/main/res as it stands now (aapt).
Needs one `mvn -q -DskipTests generate-sources` first (it unpacks the AARs and runs kapt). TREE_TAG=name keeps this run's files
in target/tree-name, so that several runs can go at once; at most three compile at a time."""
import os, re, subprocess, sys, collections, fcntl, time

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, "target")
TREE = os.path.join(T, "tree-" + os.environ.get("TREE_TAG", "main"))
R_DIR = os.path.join(TREE, "r")
M2 = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
KV = "1.7.22"
ROOTS = ["src/main/java", "stubs/java"]


def jar(group, artifact, version):
    return f"{M2}/{group.replace('.', '/')}/{artifact}/{version}/{artifact}-{version}.jar"


def left_out():
    """Files that build-excluded.txt leaves out on purpose: the lines with a reason after '#'."""
    try:
        lines = open(os.path.join(BASE, "build-excluded.txt")).read().splitlines()
    except OSError:
        return {}
    return {l.split("#")[0].strip(): l.split("#", 1)[1].strip() for l in lines
            if "#" in l and l.split("#")[0].strip()}


def all_sources(with_left_out=False):
    skip = {} if with_left_out else left_out()
    out = []
    for root in ROOTS:
        for d, _, files in os.walk(os.path.join(BASE, root)):
            out += [os.path.relpath(os.path.join(d, f), BASE) for f in files if f.endswith((".kt", ".java"))]
    return sorted(f for f in out if f not in skip)


def link_tree(files, dest):
    subprocess.run(["rm", "-rf", dest], check=True)
    for f in files:
        rel = f.split("/java/", 1)[1]
        os.makedirs(os.path.dirname(os.path.join(dest, rel)), exist_ok=True)
        os.symlink(os.path.join(BASE, f), os.path.join(dest, rel))


def classpath():
    cp = open(os.path.join(T, "classpath.txt")).read().strip()
    return cp + ":" + os.path.join(T, "classes")


def to_source(path, srcdir, files_by_rel):
    path = os.path.realpath(path) if os.path.islink(path) else path
    if path.startswith(BASE + "/"):
        return os.path.relpath(path, BASE)
    if path.startswith(srcdir + "/"):
        return files_by_rel.get(os.path.relpath(path, srcdir), path)
    return path


def kotlin(files, srcdir, out):
    kc = ":".join([jar("org.jetbrains.kotlin", "kotlin-compiler-embeddable", KV), jar("org.jetbrains.kotlin", "kotlin-daemon-embeddable", KV), jar("org.jetbrains.kotlin", "kotlin-stdlib", KV),
                   jar("org.jetbrains.kotlin", "kotlin-script-runtime", KV), jar("org.jetbrains.kotlin", "kotlin-reflect", KV),
                   jar("org.jetbrains.intellij.deps", "trove4j", "1.0.20200330"),
                   jar("org.jetbrains", "annotations", "13.0")])
    ext = jar("org.jetbrains.kotlin", "kotlin-android-extensions", KV)
    subprocess.run(["rm", "-rf", out])
    cmd = ["java", "-Xmx6g", "-Xss8m", "-cp", kc, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
           "-no-stdlib", "-no-reflect", "-jvm-target", "1.8", "-nowarn", "-Xskip-metadata-version-check",
           "-Xnullability-annotations=@android.annotation:warn", "-Xplugin=" + ext,
           "-P", "plugin:org.jetbrains.kotlin.android:package=com.velbemex.client",
           "-P", f"plugin:org.jetbrains.kotlin.android:variant=main;{BASE}/src/main/res",
           "-cp", classpath(), "-d", out, srcdir, R_DIR]
    p = subprocess.run(cmd, capture_output=True, text=True, cwd=BASE)
    open(os.path.join(TREE, "kotlin.log"), "w").write(p.stdout + p.stderr)
    errs = []
    for line in (p.stdout + p.stderr).splitlines():
        m = re.match(r"(\S+\.(?:kt|java)):(\d+):\d+: error: (.*)", line)
        c = re.match(r"    class ([\w.$]+), unresolved supertypes: (.*)", line)
        if m:
            errs.append((os.path.join(BASE, m.group(1)), int(m.group(2)), m.group(3)))
        elif c:  # a class whose supertype is missing stops Kotlin: blame the file that declares it
            parts = c.group(1).split(".")
            for n in range(len(parts), 0, -1):
                hits = [f for f in files if re.search(r"/java/%s\.(kt|java)$" % re.escape("/".join(parts[:n])), f)]
                if hits:
                    errs.append((os.path.join(BASE, hits[0]), 0, "unresolved supertypes: " + c.group(2)))
                    break
        elif line.startswith(("error: ", "exception: ")) and "supertypes of the following" not in line:
            errs.append(("(kotlin)", 0, line))
    return p.returncode == 0, errs


def javac(files, srcdir, out, kotlin_out):
    java_files = [os.path.join(srcdir, f.split("/java/", 1)[1]) for f in files if f.endswith(".java")]
    for d, _, fs in os.walk(R_DIR):
        java_files += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    # what kapt made in the last build (DeepLinkDispatch's AppDeepLinkModuleLoader and DeepLinkDelegate)
    for d, _, fs in os.walk(os.path.join(T, "generated-sources", "kapt", "compile")):
        java_files += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    subprocess.run(["rm", "-rf", out])
    os.makedirs(out)
    argfile = os.path.join(TREE, "javac-files.txt")
    open(argfile, "w").write("\n".join(java_files))
    cmd = ["javac", "-J-Xmx4g", "-nowarn", "-proc:none", "-XDshould-stop.ifError=FLOW", "-encoding", "UTF-8", "-source", "8", "-target", "8",
           "-Xlint:-options", "-Xmaxerrs", "100000", "-cp", kotlin_out + ":" + classpath(), "-d", out, "@" + argfile]
    p = subprocess.run(cmd, capture_output=True, text=True)
    errs = []
    for line in p.stderr.splitlines():
        m = re.match(r"(/\S+\.java):(\d+): error: (.*)", line)
        if m:
            errs.append((m.group(1), int(m.group(2)), m.group(3)))
        elif errs and re.match(r"  (symbol|location): ", line):  # what javac could not find, and where
            f, l, msg = errs[-1]
            errs[-1] = (f, l, msg + "; " + " ".join(line.split()))
    return p.returncode == 0, errs


def slot():
    """One of three compile slots (each run takes some GB of memory)."""
    os.makedirs(os.path.join(T, "tree-slots"), exist_ok=True)
    while True:
        for n in range(3):
            f = open(os.path.join(T, "tree-slots", str(n)), "w")
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return f
            except OSError:
                f.close()
        time.sleep(2)


def check(files, run_kotlin=True, run_javac=True):
    p = subprocess.run(["bash", os.path.join(BASE, "tools/android-res.sh"), BASE, T],
                       env=dict(os.environ, R_ONLY=R_DIR), capture_output=True, text=True)
    if p.returncode != 0:
        sys.exit("aapt failed:\n" + p.stdout + p.stderr)
    lock = slot()
    srcdir = os.path.join(TREE, "src")
    rel = {f.split("/java/", 1)[1]: f for f in files}
    link_tree(files, srcdir)
    kout = os.path.join(TREE, "kotlin-classes")
    kok, kerrs = kotlin(files, srcdir, kout) if run_kotlin else (True, [])
    jok, jerrs = javac(files, srcdir, os.path.join(TREE, "java-classes"),
                       kout if kok else os.path.join(T, "kotlin-classes")) if run_javac else (False, [])
    lock.close()
    errs = [(to_source(f, srcdir, rel) if f != "(kotlin)" else f, l, m, f.endswith(".kt")) for f, l, m in kerrs + jerrs]
    return kok, jok, errs


def package_of(path):
    for root in ROOTS:
        if path.startswith(root + "/"):
            parts = path[len(root) + 1:].split("/")
            return root + "/" + "/".join(parts[:2 if parts[0] in ("com", "kt", "uk") and len(parts) > 2 else 1])
    return path


def main():
    os.makedirs(TREE, exist_ok=True)
    if "--fixpoint" in sys.argv:
        fixpoint()
        return
    files = all_sources("--all" in sys.argv)
    kok, jok, errs = check(files)
    with open(os.path.join(TREE, "errors.txt"), "w") as f:
        for e in errs:
            f.write(f"{e[0]}:{e[1]}: {e[2]}\n")
    prefixes = [a for a in sys.argv[1:] if not a.startswith("-")]
    for e in errs:
        if not prefixes or any(e[0].startswith(p) for p in prefixes):
            print(f"{e[0]}:{e[1]}: {e[2]}")
    per_pkg = collections.Counter(package_of(e[0]) for e in errs)
    bad_files = collections.defaultdict(set)
    for e in errs:
        bad_files[package_of(e[0])].add(e[0])
    print("\nerrors (files with errors) per top-level package:")
    for pkg, n in sorted(per_pkg.items(), key=lambda x: -x[1]):
        print(f"{n:7d} ({len(bad_files[pkg])} files)  {pkg}")
    print(f"total: {len(errs)} errors in {len({e[0] for e in errs})} files of {len(files)}; "
          f"kotlin {'compiles' if kok else 'fails'}, javac {'compiles' if jok else 'fails'}")


def fixpoint():
    files = all_sources()
    excluded = set()
    kotlin_settled = False  # Kotlin compiled the set as it is now, or but for the Java files taken out since
    for rnd in range(80):
        kept = [f for f in files if f not in excluded]
        if not kotlin_settled:
            kok, _, errs = check(kept, run_javac=False)
            print(f"round {rnd}: {len(kept)} files, Kotlin: {len(errs)} errors", flush=True)
            if not kok:
                if not any(e[0] in kept for e in errs):
                    print("Kotlin fails outside the files:", errs[:20])
                    break
                excluded |= {e[0] for e in errs if e[0] in kept}
                continue
            kotlin_settled, verified = True, True
        _, jok, errs = check(kept, run_kotlin=False)
        bad = {e[0] for e in errs if e[0] in kept}
        print(f"round {rnd}: {len(kept)} files, javac: {len(errs)} errors in {len(bad)} files", flush=True)
        if jok:
            if verified:
                break
            kotlin_settled = False  # Kotlin may need a Java file taken out since: check it again
            continue
        if not bad:
            print("errors outside the files:", errs[:20])
            break
        excluded |= bad
        verified = False
    kept_out = left_out()
    with open(os.path.join(BASE, "build-excluded.txt"), "w") as f:
        f.write("# The one list of files left out of the build (tools/sources.sh reads it); see README.md.\n")
        f.write("# Left out on purpose, each with its reason:\n")
        for x in sorted(kept_out):
            f.write(f"{x}  # {kept_out[x]}\n")
        f.write("# Made by `python3 tools/check-tree.py --fixpoint`: each file below fails to compile, or needs one\n")
        f.write("# that does.\n")
        for x in sorted(excluded - set(kept_out)):
            f.write(x + "\n")
    print(f"{len(excluded)} files excluded")


if __name__ == "__main__":
    main()
