// Runs inside gmavenplus-plugin:execute (phase generate-sources, needs resolution scope test).
// 1) unpacks every <type>aar</type> dependency, 2) swaps the Maven artifact's file for its classes.jar
//    (merged with libs/*.jar) and marks it "added to classpath" -> javac, kotlinc (antrun refs) and surefire see it,
// 3) normalizes AAR res/ for aapt v1, 4) runs aapt: R.java for app + extra packages + each library, and resources.ap_.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.*

def log = { String m -> println "[android-prepare] " + m }
File target = new File(project.build.directory)
File aarDir = new File(target, 'aar')
File resOut = new File(target, 'aar-res')
File genR = new File(target, 'generated-sources/r')
def props = project.properties
String appPkg = props['android.package']
String extraPkgs = props['android.extraPackages'] ?: ''
File manifest = new File(project.basedir, props['android.manifest'] ?: 'src/main/AndroidManifest.xml')
File appRes = new File(project.basedir, props['android.res'] ?: 'src/main/res')
String aapt = props['android.aapt'] ?: 'aapt'

def unzip = { File zip, File dest ->
  new ZipFile(zip).withCloseable { zf ->
    zf.entries().each { e ->
      File f = new File(dest, e.name)
      if (!f.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry " + e.name)
      if (e.directory) { f.mkdirs() } else { f.parentFile.mkdirs(); f.withOutputStream { o -> o << zf.getInputStream(e) } }
    }
  }
}
def mergeJars = { List<File> jars, File out ->
  def seen = new HashSet()
  new ZipOutputStream(new FileOutputStream(out)).withCloseable { zos ->
    jars.each { j -> new ZipFile(j).withCloseable { zf -> zf.entries().each { e ->
      if (e.directory || !seen.add(e.name)) return
      zos.putNextEntry(new ZipEntry(e.name)); zos << zf.getInputStream(e); zos.closeEntry() } } }
  }
}

// ---- 1+2: unpack AARs, put their classes on the class path
def cpHandler = new DefaultArtifactHandler('jar'); cpHandler.setAddedToClasspath(true); cpHandler.setExtension('jar'); cpHandler.setLanguage('java')
def libs = []   // [artifact, dir] of non-test AARs, in dependency order
project.artifacts.each { a ->
  if (a.type != 'aar') return
  File dir = new File(aarDir, "${a.groupId}/${a.artifactId}-${a.version}")
  File stamp = new File(dir, '.unpacked')
  if (!stamp.exists() || stamp.lastModified() < a.file.lastModified()) {
    dir.deleteDir(); dir.mkdirs(); unzip(a.file, dir); stamp.text = a.file.path
  }
  File classes = new File(dir, 'classes.jar')
  def extra = (new File(dir, 'libs').listFiles() ?: []).findAll { it.name.endsWith('.jar') }.sort()
  File cp = classes
  if (extra) { cp = new File(dir, 'classes-merged.jar'); if (!cp.exists()) mergeJars([classes] + extra, cp) }
  if (!cp.exists()) { cp = new File(dir, 'empty.jar'); if (!cp.exists()) mergeJars([], cp) }
  a.setFile(cp)
  a.setArtifactHandler(cpHandler)
  if (a.scope != 'test') libs << [a, dir]
}
log "AARs put on the class path: ${project.artifacts.count { it.file?.path?.startsWith(aarDir.path) }}"

// ---- 2b: Kotlin 2.x module files for kotlinc 1.7.x. Its ModuleMapping reads the int "flags" after the version
//      header only if isKotlin1Dot4OrLater(version) = (major == 1 && minor >= 4) -> for 2.x it skips it and
//      protobuf fails: "InvalidProtocolBufferException: Protocol message contained an invalid tag (zero)".
//      Copy such jars with META-INF/*.kotlin_module headers rewritten to 1.9.0 (layout unchanged: version, flags, proto).
File kmodDir = new File(target, 'kotlin2-compat')
def readKmodVersion = { byte[] b ->
  def din = new DataInputStream(new ByteArrayInputStream(b)); int n = din.readInt()
  (n > 0 && n < 8) ? (0..<n).collect { din.readInt() } : null
}
int kmodPatched = 0
project.artifacts.each { a ->
  File f = a.file
  if (a.scope == 'test' || f == null || !f.name.endsWith('.jar') || !f.isFile()) return
  boolean needs = new ZipFile(f).withCloseable { zf ->
    zf.entries().any { e -> e.name.startsWith('META-INF/') && e.name.endsWith('.kotlin_module') &&
      (readKmodVersion(zf.getInputStream(e).bytes)?.getAt(0) ?: 0) >= 2 }
  }
  if (!needs) return
  File out = new File(kmodDir, "${a.groupId}/${a.artifactId}-${a.version}.jar")
  if (!out.exists() || out.lastModified() < f.lastModified()) {
    out.parentFile.mkdirs()
    new ZipFile(f).withCloseable { zf -> new ZipOutputStream(new FileOutputStream(out)).withCloseable { zos ->
      zf.entries().each { e ->
        byte[] b = zf.getInputStream(e).bytes
        def v = e.name.endsWith('.kotlin_module') ? readKmodVersion(b) : null
        if (v != null && v[0] >= 2) {
          def bos = new ByteArrayOutputStream(); def dos = new DataOutputStream(bos)
          dos.writeInt(3); dos.writeInt(1); dos.writeInt(9); dos.writeInt(0)
          dos.write(b, 4 + 4 * v.size(), b.length - 4 - 4 * v.size()); dos.flush(); b = bos.toByteArray()
        }
        zos.putNextEntry(new ZipEntry(e.name)); if (!e.directory) zos.write(b); zos.closeEntry()
      }
    } }
  }
  a.setFile(out); kmodPatched++
}
log "jars with Kotlin 2.x module files re-headed for kotlinc 1.7: ${kmodPatched}"

// ---- 3: normalize library resources for aapt v1
resOut.deleteDir(); resOut.mkdirs()
def resDirs = []
def pkgs = new LinkedHashSet()
if (extraPkgs) pkgs.addAll(extraPkgs.split('[,:]')*.trim().findAll { it })
libs.eachWithIndex { pair, i ->
  def (a, dir) = pair
  File rtxt = new File(dir, 'R.txt')
  if (rtxt.exists() && rtxt.length() > 0) {
    def m = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)
    if (m.find()) pkgs << m.group(1)
  }
  File res = new File(dir, 'res')
  if (res.isDirectory() && res.list().length > 0) resDirs << [res, new File(resOut, String.format('%03d-%s', i, a.artifactId))]
}
pkgs.remove(appPkg)

def valueFiles = { File root -> def l = []; root.eachFileRecurse { f -> if (f.isFile() && f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) l << f }; l }
def macros = [:], fracs = [:]
resDirs.each { pair -> valueFiles(pair[0]).each { f ->
  def s = f.getText('UTF-8')
  (s =~ /(?s)<macro name="([^"]+)">([^<]*)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
  (s =~ /<dimen name="([^"]+)">\s*([0-9.]+%p?)\s*<\/dimen>/).each { all, n, v -> fracs[n] = v }
} }
resDirs.each { pair ->
  File src = pair[0], dst = pair[1]
  src.eachFileRecurse { f ->
    if (!f.isFile()) return
    // Debian's framework-res.apk is API 29: leave out library res for API 30+ (they name newer platform attributes)
    def v = (f.parentFile.name =~ /-v(\d+)$/); if (v.find() && (v.group(1) as int) > 29) return
    File out = new File(dst, src.toPath().relativize(f.toPath()).toString()); out.parentFile.mkdirs()
    if (!f.name.endsWith('.xml')) { out.bytes = f.bytes; return }
    boolean isValues = f.parentFile.name.startsWith('values')
    def s = f.getText('UTF-8')
    s = s.replaceAll(/(?s)<macro name="[^"]+">[^<]*<\/macro>\s*/, '')                                  // aapt2-only <macro>
    s = s.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] }
    s = s.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')                        // aapt2 <id/> shorthand
    s = s.replaceAll(/<id name="([^"]+)">\s*<\/id>/, '<item type="id" name="$1"/>')
    s = s.replaceAll(/<dimen name="([^"]+)">\s*([0-9.]+%p?)\s*<\/dimen>/, '<dimen name="$1">0dp</dimen><item name="$1" type="fraction">$2</item>')
    s = s.replaceAll(/@dimen\/([A-Za-z0-9_.]+)/) { all, n -> (fracs.containsKey(n) ? '@fraction/' : '@dimen/') + n }
    s = s.replaceAll(/<attr (format="[^"]*" )?name="(android:[^"]+)"( format="[^"]*")?/, '<attr name="$2"')  // no format on android: attrs
    s = s.replaceAll(/<attr name="android:lStar"\s*\/>/, '')   // API 31 attribute: put back into R by step 4b
    if (!isValues) s = s.replaceAll(/"@id\//, '"@+id/')                                                  // forward @id refs
    s = s.replaceAll(/(?s)(<declare-styleable[^>]*>)(.*?)(<\/declare-styleable>)/) { all, open, body, close ->   // dedupe attrs
      def seen = new HashSet(); def parts = []
      (body =~ /(?s)<attr\b[^>]*?(?:\/>|>.*?<\/attr>)/).each { String at -> def n = (at =~ /name="([^"]+)"/)[0][1]; if (seen.add(n)) parts << at }
      open + parts.join('\n') + close
    }
    out.setText(s, 'UTF-8')
  }
}
// attrs used in a declare-styleable but defined nowhere (aapt2 tolerates, aapt1 doesn't)
def defined = new HashSet(), used = new HashSet()
([appRes] + resDirs*.get(1)).each { root -> valueFiles(root).each { f ->
  def s = f.getText('UTF-8')
  (s.replaceAll(/(?s)<declare-styleable.*?<\/declare-styleable>/, '') =~ /<attr\b[^>]*?name="([^"]+)"/).each { all, n -> defined << n }
  (s =~ /<attr\b([^>]*?)(\/?)>/).each { all, String at, String slash ->
    def n = (at =~ /name="([^"]+)"/)[0][1]
    if (n.startsWith('android:')) return
    if (at.contains('format=') || slash == '') defined << n else used << n
  }
} }
File missingRes = new File(resOut, 'zzz-missing-attrs')
new File(missingRes, 'values').mkdirs()
new File(missingRes, 'values/missing_attrs.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
  (used - defined).sort().collect { "  <attr name=\"$it\" format=\"reference\"/>\n" }.join('') + '</resources>\n', 'UTF-8')

// ---- 4: aapt v1
File platform = new File(props['android.platformResources'])
genR.deleteDir(); genR.mkdirs()
File apk = new File(target, 'resources.ap_')
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', platform.path, '-J', genR.path, '-F', apk.path, '-S', appRes.path]
File assets = new File(project.basedir, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
resDirs.each { cmd += ['-S', it[1].path] }
cmd += ['-S', missingRes.path]
if (pkgs) cmd += ['--extra-packages', pkgs.join(':')]
new File(target, 'aapt-command.txt').text = cmd.join(' ')
log "aapt with ${resDirs.size()} library res dirs, R for ${pkgs.size() + 1} packages"
def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def outText = p.inputStream.getText('UTF-8'); int rc = p.waitFor()
if (outText.trim()) println outText
if (rc != 0) throw new IllegalStateException("aapt failed (exit $rc); command in target/aapt-command.txt")
// ---- 4b: android:lStar (API 31, 0x0101055a) is missing from the API 29 platform: put it back into each R's
//      ColorStateListItem styleable, in id order, so androidx.core finds R.styleable.ColorStateListItem_android_lStar
int lstarPatched = 0
genR.eachFileRecurse { f ->
  if (!f.name.endsWith('.java')) return
  String t = f.text
  def m = (t =~ /(public static (?:final )?int\[\] ColorStateListItem = \{)([^}]*)(\};)/)
  if (!m.find()) return
  def ids = m.group(2).split(',')*.trim().findAll { it }
  if (ids.contains('0x0101055a')) return
  def sorted = (ids + ['0x0101055a']).sort { Long.decode(it) }
  def mod = m.group(1).contains('final') ? 'public static final int' : 'public static int'
  t = t.substring(0, m.start()) + m.group(1) + ' ' + sorted.join(', ') + ' ' + m.group(3) +
      "\n        ${mod} ColorStateListItem_android_lStar = ${sorted.indexOf('0x0101055a')};" + t.substring(m.end())
  t = t.replaceAll(/(int ColorStateListItem_(?!android_lStar)\w+ = )(\d+);/) { all, pre, idx -> pre + sorted.indexOf(ids[idx as int]) + ';' }
  f.text = t; lstarPatched++
}
log "R classes given android:lStar: ${lstarPatched}"
project.addCompileSourceRoot(genR.path)

// ---- 5: the compile set: src/main/java less the globs of android.excludes, copied to target/staged-src
//      (kotlinc and javac both read it), plus stubs/
File srcMain = new File(project.basedir, 'src/main/java')
File staged = new File(target, 'staged-src')
def fs = java.nio.file.FileSystems.default
def excludes = (props['android.excludes'] ?: '').split('\\s+')*.trim().findAll { it }.collect { fs.getPathMatcher('glob:' + it) }
staged.deleteDir(); staged.mkdirs()
int kept = 0, left = 0
srcMain.eachFileRecurse { f ->
  if (!f.isFile()) return
  def rel = srcMain.toPath().relativize(f.toPath())
  if (excludes.any { it.matches(rel) }) { left++; return }
  File out = new File(staged, rel.toString()); out.parentFile.mkdirs(); out.bytes = f.bytes; kept++
}
log "compile set: ${kept} source files, ${left} left out by android.excludes"
project.compileSourceRoots.remove(srcMain.path)
project.addCompileSourceRoot(staged.path)
project.addCompileSourceRoot(new File(project.basedir, props['android.stubs'] ?: 'stubs').path)
