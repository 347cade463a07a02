// Resolves the Android dependency graph listed in deps.txt the way Gradle would (highest version wins,
// KMP root modules redirect to their -android/-jvm module, packaging decides .aar vs .jar), then:
//  * installs every AAR's classes.jar (and libs/*.jar) into the local Maven repo as <g>:<a>:<v>:jar:aar-classes
//  * installs two flat POMs, local.android-deps:android-deps-main / -test, that list every resolved jar
//    with exclusions *:* (the app module depends on them, so Maven sees plain jars only)
//  * runs Debian's aapt on the app's manifest/res plus every AAR's res: R.java for the app and every
//    library package (compiled by this module) and target/resources.ap_ for Robolectric
//  * writes com/android/tools/test_config.properties (Robolectric's build-system API) into target/classes
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.installation.InstallRequest
import org.apache.maven.artifact.versioning.ComparableVersion
import java.util.zip.ZipFile

def prop = { String k -> project.properties.getProperty(k) }
File base = project.basedir
File target = new File(project.build.directory)
File depsFile = new File(base, 'deps.txt')
File manifest = new File(prop('android.manifest')).canonicalFile
File appRes = new File(prop('android.res')).canonicalFile
File rDir = new File(target, 'generated-sources/r')
File apk = new File(target, 'resources.ap_')
File stamp = new File(target, 'android-deps.stamp')
String flatGroup = 'local.android-deps', flatVersion = project.version

def inputs = [depsFile, new File(base, 'resolve.groovy'), new File(base, 'pom.xml'), manifest]
if (appRes.isDirectory()) appRes.eachFileRecurse { inputs << it }
File flatPom = new File(session.repositorySession.localRepository.basedir,
        "${flatGroup.replace('.', '/')}/android-deps-main/${flatVersion}/android-deps-main-${flatVersion}.pom")
if (stamp.exists() && flatPom.exists() && inputs.every { it.lastModified() < stamp.lastModified() }) {
    log.info("android-deps: up to date")
    return
}

RepositorySystem rs = session.container.lookup(RepositorySystem)
def rss = session.repositorySession
def repos = project.remoteProjectRepositories

def clean = { String v ->   // "[1.7.6]" / "[2.6.1,2.6.1]" / "[1.0,2.0)" -> lower bound
    v = v.trim()
    if (v.startsWith('[') || v.startsWith('(')) {
        def parts = v.substring(1, v.length() - 1).split(',', -1)*.trim()
        return parts[0] ?: parts[1]
    }
    v
}
def descs = [:]
def desc = { String g, String a, String v ->
    String key = "$g:$a:$v"
    if (!descs.containsKey(key)) {
        def art = new DefaultArtifact(g, a, 'pom', v)
        def r = rs.readArtifactDescriptor(rss, new ArtifactDescriptorRequest(art, repos, null))
        File pom = rs.resolveArtifact(rss, new ArtifactRequest(art, repos, null)).artifact.file
        def m = (pom.text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/)
        def deps = r.dependencies.findAll { !it.optional && it.scope in ['compile', 'runtime', ''] }
                .collect { [g: it.artifact.groupId, a: it.artifact.artifactId, v: clean(it.artifact.version)] }
        descs[key] = [packaging: m.find() ? m.group(1) : 'jar', deps: deps,
                      managed: r.managedDependencies.collect { [g: it.artifact.groupId, a: it.artifact.artifactId, v: clean(it.artifact.version)] },
                      // KMP root module (Gradle metadata would redirect to the platform module)
                      kmpRoot: deps.any { it.g == g && (it.a == a + '-android' || it.a == a + '-jvm') }]
    }
    descs[key]
}

// ---- read deps.txt
def bom = [:], roots = []
depsFile.eachLine { line ->
    line = line.replaceAll('#.*', '').trim()
    if (!line) return
    def words = line.split(/\s+/)
    if (words[0] == 'bom') {
        def (g, a, v) = words[1].split(':')
        desc(g, a, v).managed.each { bom["${it.g}:${it.a}"] = it.v }
        return
    }
    boolean test = words[0] == 'test'
    def c = words[-1].split(':')
    String v = c.length > 2 ? c[2] : bom["${c[0]}:${c[1]}"]
    if (!v) throw new IllegalStateException("no version for ${c.join(':')}")
    roots << [k: "${c[0]}:${c[1]}".toString(), v: v, test: test]
}

// ---- resolve: highest version wins, to a fixpoint
def ver = [:]
def bump = { String k, String v ->
    if (ver[k] == null || new ComparableVersion(v) > new ComparableVersion(ver[k])) { ver[k] = v; return true }
    false
}
roots.each { bump(it.k, it.v) }
def walk = { List<String> from, boolean apply ->
    Set reach = new LinkedHashSet(); boolean changed = false
    def queue = new ArrayDeque(from)
    while (queue) {
        String k = queue.poll()
        if (!reach.add(k)) continue
        def (g, a) = k.split(':')
        desc(g, a, ver[k]).deps.each { d ->
            String dk = "${d.g}:${d.a}"
            if (apply && bump(dk, d.v) && reach.contains(dk)) changed = true
            queue << dk
        }
    }
    if (apply) reach.each { k ->   // Gradle constraints published as <dependencyManagement> (androidx only)
        def (g, a) = k.split(':')
        if (g.startsWith('androidx.')) desc(g, a, ver[k]).managed.each { m ->
            String mk = "${m.g}:${m.a}"
            if (reach.contains(mk) && bump(mk, m.v)) changed = true
        }
    }
    [reach, changed]
}
def all
while (true) { def (r, ch) = walk(roots*.k, true); all = r; if (!ch) break }
Set mainSet = walk(roots.findAll { !it.test }*.k, false)[0]

// ---- fetch artifacts, unpack AARs, install AAR jars
def aarRoot = new File(target, 'aars'); aarRoot.mkdirs()
def install = new InstallRequest()
def flat = [main: [], test: []]
def libs = []   // [pkg, resDir]
all.each { k ->
    def (g, a) = k.split(':'); String v = ver[k]
    def d = desc(g, a, v)
    if (d.kmpRoot || d.packaging == 'pom') return
    String scope = mainSet.contains(k) ? 'main' : 'test'
    if (d.packaging != 'aar') {
        rs.resolveArtifact(rss, new ArtifactRequest(new DefaultArtifact(g, a, 'jar', v), repos, null))
        flat[scope] << [g, a, v, null]
        return
    }
    File aar = rs.resolveArtifact(rss, new ArtifactRequest(new DefaultArtifact(g, a, 'aar', v), repos, null)).artifact.file
    File dir = new File(aarRoot, "${g}_${a}"); dir.deleteDir(); dir.mkdirs()
    new ZipFile(aar).withCloseable { z ->
        z.entries().each { e ->
            if (e.isDirectory()) return
            if (!(e.name in ['classes.jar', 'AndroidManifest.xml', 'R.txt'] || e.name.startsWith('res/') || e.name ==~ /libs\/[^\/]+\.jar/)) return
            File f = new File(dir, e.name); f.parentFile.mkdirs()
            z.getInputStream(e).withCloseable { f << it }
        }
    }
    // aapt v1 vs. AAR res written for aapt2: <id name=".."/> is aapt2-only syntax, and android:lStar (API 31)
    // is unknown to the API 29 framework-res.apk; a local attr keeps R.styleable.ColorStateListItem_android_lStar.
    // framework-res.apk is API 29: resource folders for API 30+ name attrs it lacks
    new File(dir, 'res').listFiles()?.findAll { it.name ==~ /.*-v(3\d|[4-9]\d)(-.*)?/ }?.each { it.deleteDir() }
    // <macro> (aapt2-only) is expanded in place; a format given again for an android: attr is dropped.
    def macros = [:]
    new File(dir, 'res').listFiles()?.findAll { it.name.startsWith('values') }?.each { vd ->
        vd.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
            def mm = (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/)
            while (mm.find()) macros[mm.group(1)] = mm.group(2).trim()
        }
    }
    if (new File(dir, 'res').isDirectory()) new File(dir, 'res').eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        boolean values = f.parentFile.name.startsWith('values')
        String t = f.text, t2 = t
        if (values) t2 = t2.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                           .replaceAll(/<attr name="android:lStar"\s*\/>/, '<attr name="android_lStar" format="float"/>')
                           .replaceAll(/<attr format="[^"]+" name="(android:[^"]+)"\s*\/>/, '<attr name="$1"/>')
                           .replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, '')
                           .replaceAll(/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>')
        if (!values) t2 = t2.replace('"@id/', '"@+id/')   // aapt2 allows forward id references
        if (macros) t2 = t2.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { whole, n -> macros[n] ?: whole }
        if (t2 != t) f.text = t2
    }
    def jars = [['aar-classes', new File(dir, 'classes.jar')]]
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { jars << ['aar-libs-' + it.name.replace('.jar', ''), it] }
    jars.each { cl, f ->
        if (!f.exists()) return
        install.addArtifact(new DefaultArtifact(g, a, cl, 'jar', v).setFile(f))
        flat[scope] << [g, a, v, cl]
    }
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/)
    File rtxt = new File(dir, 'R.txt')
    if (pkg.find() && rtxt.exists() && rtxt.length() > 0) libs << [pkg.group(1), new File(dir, 'res')]
}
flat.each { scope, list ->
    File pom = new File(target, "android-deps-${scope}.pom")
    pom.text = """<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>${flatGroup}</groupId><artifactId>android-deps-${scope}</artifactId><version>${flatVersion}</version><packaging>pom</packaging>
<dependencies>
""" + list.collect { g, a, v, cl ->
        "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version>" +
        (cl ? "<classifier>$cl</classifier>" : '') +
        "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    }.join('\n') + "\n</dependencies></project>\n"
    install.addArtifact(new DefaultArtifact(flatGroup, "android-deps-${scope}", '', 'pom', flatVersion).setFile(pom))
}
rs.install(rss, install)
new File(target, 'android-deps.txt').text = all.collect { "$it:${ver[it]}" + (mainSet.contains(it) ? '' : ' (test)') + (descs["$it:${ver[it]}"].kmpRoot ? ' (kmp-root)' : '') }.join('\n') + '\n'
log.info("android-deps: ${all.size()} modules, ${flat.main.size()} main jars, ${flat.test.size()} test jars, ${libs.size()} library R packages")

// ---- aapt: R.java for app + libraries, resources.ap_
if (!new File(prop('android.framework.apk')).exists() || !System.getenv('PATH').split(':').any { new File(it, 'aapt').canExecute() })
    throw new IllegalStateException('needs Debian packages: apt-get install -y aapt android-framework-res')
rDir.deleteDir(); rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', manifest.path, '-I', prop('android.framework.apk'),
           '-J', rDir.path, '-F', apk.path,
           '--extra-packages', libs.collect { it[0] }.unique().join(':')]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
libs.each { if (it[1].isDirectory()) cmd += ['-S', it[1].path] }
new File(target, 'aapt-cmd.txt').text = cmd.join(' \\\n  ') + '\n'
def proc = cmd.execute()
def sout = new StringBuilder(), serr = new StringBuilder()
proc.waitForProcessOutput(sout, serr)
if (proc.exitValue() != 0) throw new IllegalStateException("aapt failed (see target/aapt-cmd.txt):\n$sout\n$serr")

// ---- Robolectric build-system config
File cfg = new File(project.build.outputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def pkgMatch = (manifest.text =~ /package\s*=\s*"([^"]+)"/); pkgMatch.find()
cfg.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=${pkgMatch.group(1)}\n"
stamp.text = new Date().toString()
